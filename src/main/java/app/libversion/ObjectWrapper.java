/*
 * A multi-role wrapper holding one int kind and one Object value; the constructor used decides
 * what value holds and which interface methods can work. It backs menu callbacks that forward to a
 * presenter, an action menu view or a cascading popup, and ContentInfo accessors. It also backs
 * remote calls that write a callback into a parcel and send a transaction, font selection and
 * typeface creation through temporary files, big-endian buffer reads, and a cursor-to-map query.
 * Each method casts value to the type it needs, so calling it on a wrapper built for another role
 * throws ClassCastException.
 */
package app.libversion;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.IInterface;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.result.j_2;
import androidx.appcompat.widget.ActionMenuView;

import collection.CompactMap;

import com.cetupand.MainActivity;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.auth.AuthCallback;
import com.google.android.gms.internal.auth.AuthClient;
import com.google.android.gms.internal.auth.AuthService;
import com.google.android.gms.internal.auth.KeyValueSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.InputContentBase;

import extract.StyleExtractor;

import fontprovider.ProviderFont;

import fontres.FontFamilyEntry;
import fontres.FontFileEntry;

import identity.BaseIdentityService;
import identity.IdentityCallback;
import identity.IdentityClient;
import identity.IdentityService;
import identity.RequestArgument;

import inputcontent.InputContentApi25;

import kotlin.jvm.internal.Intrinsics;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;

import remote.ParcelHelper;
import remote.RemoteClient;
import remote.RemoteService;
import remote.StatusCallback;
import remote.TaskCallback;

import support.EventCallback;

import textview.TextViewHelper;

import typeface.TypefaceHelper;

import util.Utils;

import viewcompat.ContentPayload;
import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilderBase;

import widget.Condition;
import widget.ItemClickListener;
import widget.MenuHoverListener;
import widget.MenuPresenter;
import widget.ToolbarItemClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectWrapper implements Condition, PresenterCallback, MenuCallback, MenuHoverListener, ContentPayload, EventCallback, RemoteCall {
    /**
     * Volatile, so a write to this shared field is seen by every thread.
     */
    public static volatile ObjectWrapper instance;
    /**
     * Picks the branch taken in accept and toString, and records which constructor built the
     * wrapper.
     */
    public final int kind;
    public final Object value;

    public ObjectWrapper(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Chooses the input-content implementation by platform level: API 25 (N_MR1) and above get
     * InputContentApi25, and older levels get InputContentBase. In both cases kind is set to 13.
     */
    public ObjectWrapper(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 13;
        Object content;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            content = new InputContentApi25(contentUri, clipDescription, linkUri);
        } else {
            content = new InputContentBase(contentUri, clipDescription, linkUri, 4);
        }

        this.value = content;
    }

    public ObjectWrapper(ContentInfo info) {
        this.kind = 11;
        // Rejects a null ContentInfo here, so getClip, getFlags, getSource and getWrapped can cast
        // and call it without checking.
        Objects.requireNonNull(info);
        this.value = info;
    }

    public ObjectWrapper(TextView textView) {
        this.kind = 17;
        Utils.checkNotNull(textView, "textView cannot be null");
        this.value = new TextViewHelper(textView);
    }

    public ObjectWrapper(j_2 resultOwner) {
        this.kind = 8;
        this.value = resultOwner;
    }

    public ObjectWrapper(ByteBuffer buffer) {
        this.kind = 16;
        this.value = buffer;
        // Sets big-endian order on the caller's own buffer, so readUnsignedInt reads the most
        // significant byte first. The changed order is also seen by any other holder of that
        // buffer.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Creates the default container for kind: ArrayDeque for 1, ConcurrentHashMap for 9, an insets
     * builder for 12, HashMap for 18, ArrayList for 20 and null for 22. Kinds 2 to 8, 10, 11 and
     * any unlisted kind get a HashSet.
     */
    public ObjectWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.value = new ArrayDeque();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            default:
                this.value = new HashSet();
                return;
            case 9:
                this.value = new ConcurrentHashMap();
                return;
            case 12:
                int sdkInt = Build.VERSION.SDK_INT;
                Object builder;
                // Level R and above get InsetsBuilder30, level Q gets InsetsBuilder29, and
                // anything older gets the base builder.
                if (sdkInt >= Build.VERSION_CODES.R) {
                    builder = new InsetsBuilder30();
                } else if (sdkInt >= Build.VERSION_CODES.Q) {
                    builder = new InsetsBuilder29();
                } else {
                    builder = new InsetsBuilderBase();
                }

                this.value = builder;
                return;
            case 18:
                this.value = new HashMap();
                return;
            case 20:
                this.value = new ArrayList();
                return;
            case 22:
                this.value = null;
                return;
        }
    }

    // Picks the entry closest to the requested weight, preferring a matching italic flag.
    public static Object selectBestMatch(Object[] entries, int style, StyleExtractor extractor) {
        // Style bit 1 selects a target weight of 700, otherwise 400, and style bit 2 asks for
        // italic.
        int targetWeight;
        if ((style & 1) == 0) {
            targetWeight = 400;
        } else {
            targetWeight = 700;
        }

        boolean targetItalic;
        if ((style & 2) != 0) {
            targetItalic = true;
        } else {
            targetItalic = false;
        }

        Object best = null;
        int index = 0;

        // The score is twice the weight distance, plus 1 when the italic flag differs, so weight
        // outweighs italic. Example: with target 700 upright, a 600 upright entry scores 200 and a
        // 700 italic entry scores 1, so the italic one wins. The strict comparison keeps the
        // earlier of two equal scores, and an empty array returns null.
        for (int bestScore = Integer.MAX_VALUE; index < entries.length; ++index) {
            Object candidate = entries[index];
            // An extractor kind of 0 reads entries as ProviderFont, and any other kind reads them
            // as FontFileEntry, so the array must match the extractor.
            int extractorKind = extractor.kind;
            int weight;
            switch (extractorKind) {
                case 0:
                    weight = ((ProviderFont) candidate).weight;
                    break;
                default:
                    weight = ((FontFileEntry) candidate).weight;
                    break;
            }
            int weightScore = Math.abs(weight - targetWeight) * 2;
            boolean italic;
            switch (extractorKind) {
                case 0:
                    italic = ((ProviderFont) candidate).italic;
                    break;
                default:
                    italic = ((FontFileEntry) candidate).italic;
                    break;
            }
            int italicScore;
            if (italic == targetItalic) {
                italicScore = 0;
            } else {
                italicScore = 1;
            }

            int score = weightScore + italicScore;
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }

        return best;
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its root menu. The presenter's callback, if set, is told
        // after that.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }

        PresenterCallback callback = ((MenuPresenter) this.value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }

    }

    @Override
    public final void accept(Object client, Object result) {
        // Each branch casts client to its own client type and wraps result, which must be a
        // TaskCompletionSource, in a callback. It writes that callback into a fresh parcel and
        // sends it with the branch's transaction code. Kinds 23 and 24 go to RemoteService, kind
        // 25 to the identity service, and every other kind to AuthService.
        switch (this.kind) {
            case 23:
                RemoteService service23 = (RemoteService) ((RemoteClient) client).getService();
                TaskCallback callback23 = new TaskCallback((TaskCompletionSource) result);
                Parcel parcel23 = service23.newParcel();
                ParcelHelper.writeCallback(parcel23, callback23);
                service23.transact(6, parcel23);
                break;
            case 24:
                RemoteService service24 = (RemoteService) ((RemoteClient) client).getService();
                StatusCallback callback24 = new StatusCallback((TaskCompletionSource) result, 1);
                Parcel parcel24 = service24.newParcel();
                ParcelHelper.writeCallback(parcel24, callback24);
                service24.transact(1, parcel24);
                break;
            case 25:
                RequestArgument request = (RequestArgument) this.value;
                BaseIdentityService service25 = (IdentityService) ((IdentityClient) client).getService();
                IInterface callback25 = new IdentityCallback((TaskCompletionSource) result);
                Parcel parcel25 = service25.obtainParcel();
                // Parcel values are read back in the order they are written, so the callback
                // binder is placed before the request string.
                parcel25.writeStrongBinder(callback25.asBinder());
                parcel25.writeString(request.value);
                service25.sendTransaction(2, parcel25);
                break;
            default:
                AuthService authService = (AuthService) ((AuthClient) client).getService();
                AuthCallback authCallback = new AuthCallback((TaskCompletionSource) result, 1);
                Parcel authParcel = authService.obtainParcel();
                ParcelHelper.writeCallback(authParcel, authCallback);
                authService.sendTransaction(3, authParcel);
                break;
        }

    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        // Forwards only when the ActionMenuView has a callback set; otherwise the change is
        // dropped.
        MenuCallback callback = ((ActionMenuView) this.value).menuCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }

    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel menu) {
        MenuPresenter presenter = (MenuPresenter) this.value;
        MenuModel current = presenter.menu;
        // Asking to open the presenter's own current menu is refused. Otherwise the callback
        // decides, and the answer is false when no callback is set.
        if (menu == current) {
            return false;
        } else {
            // null checks on the sub menu item and the presenter
            ((SubMenuModel) menu).item.getClass();
            presenter.getClass();
            PresenterCallback callback = ((MenuPresenter) this.value).callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }

            return false;
        }
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) this.value;
    }

    @Override
    public void onEvent(int code) {
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(null);
        // Finds the position of the hovered menu among the popup's entries. A miss becomes -1 and
        // nothing is scheduled.
        int count = ((CascadingPopup) this.value).entries.size();

        int index;
        for (index = 0; index < count; ++index) {
            if (menu == ((MenuEntry) ((CascadingPopup) this.value).entries.get(index)).menu) {
                break;
            }
        }

        if (index >= count) {
            index = -1;
        }
        if (index != -1) {
            // HoverRunnable gets the entry after the hovered one, or null when the hovered entry
            // is last.
            int nextIndex = index + 1;
            MenuEntry next;
            if (nextIndex < ((CascadingPopup) this.value).entries.size()) {
                next = (MenuEntry) ((CascadingPopup) this.value).entries.get(nextIndex);
            } else {
                next = null;
            }

            HoverRunnable runnable = new HoverRunnable(this, next, item, menu, 0);
            // The runnable is posted 200 ms ahead with menu as its token, so onItemHoverExit can
            // cancel it for that same menu. uptimeMillis is the time base that postAtTime uses.
            long now = SystemClock.uptimeMillis();
            ((CascadingPopup) this.value).handler.postAtTime(runnable, menu, now + 200L);
        }
    }

    @Override
    public void onUpdate(int code) {
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        // Returns false when no listener is set or the owner's item list is empty.
        ItemClickListener listener = ((ActionMenuView) this.value).itemClickListener;
        if (listener != null) {
            Iterator iterator = ((ToolbarItemClickListener) listener).owner.menuHost.items.iterator();
            if (iterator.hasNext()) {
                Intrinsics.checkNotNull(iterator.next());
                throw null;
            }
        }

        return false;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public final void onItemHoverExit(MenuModel menu, MenuItem item) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final boolean isMet() {
        // The condition holds once the activity's pageLoaded flag has been set.
        return ((MainActivity) this.value).pageLoaded;
    }

    public Typeface createFromFontInfo(Context context, FontFamilyEntry family, Resources resources, int style) {
        // Picks the best file entry for style, builds the typeface through TypefaceHelper.impl,
        // and caches a non-null result. The cache key is made from resources, resource id, file
        // name and style. Returns null when the family has no entries.
        FontFileEntry best = (FontFileEntry) selectBestMatch(family.entries, style, new StyleExtractor(1));
        if (best == null) {
            return null;
        } else {
            ObjectWrapper impl = TypefaceHelper.impl;
            int resourceId = best.resourceId;
            String fileName = best.fileName;
            Typeface typeface = impl.createFromResourcesFontFile(context, resources, resourceId, fileName, style);
            if (typeface != null) {
                String key = TypefaceHelper.createCacheKey(resources, resourceId, fileName, 0, style);
                TypefaceHelper.cache.put(key, typeface);
            }

            if (typeface != null) {
                try {
                    // Reads the private native_instance field by reflection and maps that handle
                    // to family in value, which must be a ConcurrentHashMap such as kind 9
                    // creates. An inaccessible field gives 0 and records nothing, and a missing
                    // field skips recording. Either way, the typeface is still returned.
                    Field field = Typeface.class.getDeclaredField("native_instance");
                    field.setAccessible(true);
                    long nativeInstance;
                    try {
                        nativeInstance = ((Number) field.get(typeface)).longValue();

                    } catch (IllegalAccessException e) {
                        nativeInstance = 0;
                    }

                    if (nativeInstance != 0) {
                        ((ConcurrentHashMap) this.value).put(nativeInstance, family);
                    }

                    return typeface;
                } catch (NoSuchFieldException e) {
                    // without the native handle there is nothing to record
                }
            }

            return typeface;
        }
    }

    public Typeface createFromFontFamilyFiles(Context context, ProviderFont[] fonts, int style) {
        int length = fonts.length;
        InputStream stream = null;
        // An empty array returns null before selection; otherwise the null best match would fail
        // at best.uri.
        if (length < 1) {
            return null;
        } else {
            ProviderFont best = this.findBestFont(style, fonts);

            Typeface typeface;
            try {
                try {
                    // closeQuietly in the finally block closes the stream even if creation throws.
                    // An IOException from opening the URI becomes a null result.
                    stream = context.getContentResolver().openInputStream(best.uri);
                    typeface = this.createFromInputStream(context, stream);
                } finally {
                    Utils.closeQuietly(stream);
                }
            } catch (IOException e) {

                return null;
            }

            return typeface;
        }
    }

    public Typeface createFromInputStream(Context context, InputStream stream) {
        // Copies the stream into a temporary file because Typeface.createFromFile needs a path.
        // The file is deleted in every case: success, a failed copy, or a RuntimeException, which
        // becomes null. Without a temporary file the result is null.
        File file = Utils.getTempFile(context);
        if (file == null) {
            return null;
        } else {
            Typeface typeface;
            try {
                if (!Utils.copyStreamToFile(file, stream)) {
                    return null;
                }
                typeface = Typeface.createFromFile(file.getPath());
            } catch (RuntimeException e) {
                return null;
            } finally {
                file.delete();
            }

            return typeface;
        }
    }

    public Typeface createFromResourcesFontFile(Context context, Resources resources, int resourceId, String fileName, int style) {
        // Uses the same temporary-file steps as createFromInputStream, but takes its bytes from
        // the resource id.
        File file = Utils.getTempFile(context);
        if (file == null) {
            return null;
        } else {
            Typeface typeface;
            try {
                if (!Utils.copyResourceToFile(file, resources, resourceId)) {
                    return null;
                }
                typeface = Typeface.createFromFile(file.getPath());
            } catch (RuntimeException e) {
                return null;
            } finally {
                file.delete();
            }

            return typeface;
        }
    }

    public ProviderFont findBestFont(int style, ProviderFont[] fonts) {
        // StyleExtractor(0) makes selectBestMatch read ProviderFont fields.
        return (ProviderFont) selectBestMatch(fonts, style, new StyleExtractor(0));
    }

    public final long readUnsignedInt() {
        ByteBuffer buffer = (ByteBuffer) this.value;
        // Masking with 4294967295L turns the signed int into its unsigned value. For example,
        // bytes FF FF FF FE read as -2 become 4294967294. The position advances by 4.
        return buffer.getInt() & 4294967295L;
    }

    @Override
    public final String toString() {
        // Only kind 11, which holds a ContentInfo, gets a custom form: "ContentInfoCompat{" plus
        // the ContentInfo's own text plus "}".
        switch (this.kind) {
            case 11:
                StringBuilder builder = new StringBuilder();
                builder.append("ContentInfoCompat");
                builder.append("{");
                builder.append((ContentInfo) this.value);
                builder.append("}");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    public final void skipBytes(int count) {
        // Moves the position forward by count without reading. A position below zero or past the
        // limit throws IllegalArgumentException.
        ByteBuffer buffer = (ByteBuffer) this.value;
        ((Buffer) buffer).position(buffer.position() + count);
    }

    public final Object queryMap() {
        KeyValueSource source = (KeyValueSource) this.value;
        String[] projection = KeyValueSource.COLUMNS;
        // Column 0 of each row is used as the key and column 1 as the value, so COLUMNS must list
        // the key before the value.
        Cursor cursor = source.resolver.query(source.uri, projection, null, null, null);
        Map result;
        // A null cursor and a zero-row cursor both give an immutable empty map.
        if (cursor == null) {
            result = Collections.emptyMap();
        } else {
            try {
                int count = cursor.getCount();

                if (count == 0) {
                    result = Collections.emptyMap();
                } else {
                    // Up to 256 rows go into a CompactMap. Larger counts use a HashMap sized to
                    // count with load factor 1.0, so it never resizes while filling. A repeated
                    // key keeps the later row's value.
                    if (count <= 256) {
                        result = new CompactMap(count);
                    } else {
                        result = new HashMap(count, 1.0F);
                    }

                    while (cursor.moveToNext()) {
                        result.put(cursor.getString(0), cursor.getString(1));
                    }
                }
            } finally {
                // The cursor is closed in finally, even when reading a row throws.
                cursor.close();
            }
        }

        return result;
    }
}
