/*
 * Robolectric tests for ObjectWrapper, whose constructor arguments and kind number decide what it
 * wraps: font entries and typeface loading, a byte-buffer reader, a ContentInfo, an insets
 * builder, input content, menu presenters and popups, remote task calls and a content query. Each
 * test builds a wrapper as a caller would and checks what comes out, such as the chosen font, a
 * cache entry, a value read, the callbacks reached, a delayed close, a task result or a map. The
 * font tests also check that the cache directory is empty afterwards.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.auth.KeyValueProvider;
import com.google.android.gms.internal.auth.ServiceBinder;
import com.google.android.gms.internal.auth.AuthClient;
import com.google.android.gms.internal.auth.KeyValueSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import androidx.appcompat.widget.ActionMenuView;

import extract.StyleExtractor;
import fontprovider.ProviderFont;
import fontres.FontFamilyEntry;
import fontres.FontFileEntry;
import identity.IdentityClient;
import identity.RequestArgument;
import inputcontent.InputContentApi25;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;
import remote.RemoteClient;
import typeface.TypefaceHelper;
import viewcompat.InsetsBuilder30;
import widget.MenuPresenter;
import widget.ToolbarItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bestMatchLetsWeightDominateAndKeepsFirstOfEquals() {
        FontFileEntry wrongSlant600 = new FontFileEntry("a", 600, true, 1);
        FontFileEntry rightSlant500 = new FontFileEntry("b", 500, false, 2);
        FontFileEntry twin600 = new FontFileEntry("c", 600, true, 3);
        // The 600-weight italic entry beats the 500-weight upright one, and of the two identical
        // 600 entries the earlier one in the array wins.
        assertSame(wrongSlant600, ObjectWrapper.selectBestMatch(new Object[] {rightSlant500, wrongSlant600, twin600}, 1, new StyleExtractor(1)));
        ProviderFont regular = new ProviderFont(null, 400, false);
        ProviderFont italic = new ProviderFont(null, 400, true);
        // With style 2 (Typeface.ITALIC), the italic provider font of the same weight is chosen.
        assertSame(italic, TypefaceHelper.impl.findBestFont(2, new ProviderFont[] {regular, italic}));
        // An empty candidate array gives null.
        assertNull(ObjectWrapper.selectBestMatch(new Object[0], 0, new StyleExtractor(0)));
    }

    @Test
    public void fontInfoIsLoadedCachedAndMappedByNativeHandle() {
        ObjectWrapper fonts = new ObjectWrapper(9);
        FontFamilyEntry family = new FontFamilyEntry(new FontFileEntry[] {new FontFileEntry("res/font.ttf", 400, false, android.R.drawable.ic_delete)});
        // Loading a family caches the typeface in TypefaceHelper under a key built from resources,
        // resource id, path and style, starting "android-res/font.ttf-0-", and records the family
        // in the wrapper's concurrent map.
        Typeface typeface = fonts.createFromFontInfo(context, family, context.getResources(), 0);
        String key = TypefaceHelper.createCacheKey(context.getResources(), android.R.drawable.ic_delete, "res/font.ttf", 0, 0);
        assertSame(typeface, TypefaceHelper.cache.get(key));
        assertTrue(key.startsWith("android-res/font.ttf-0-"));
        assertSame(family, ((ConcurrentHashMap) fonts.value).values().iterator().next());
        // An empty family and a missing resource font both give null, and the cache directory is
        // empty afterwards.
        assertNull(fonts.createFromFontInfo(context, new FontFamilyEntry(new FontFileEntry[0]), context.getResources(), 0));
        assertNull(fonts.createFromResourcesFontFile(context, context.getResources(), 0x7f7f7f7f, "missing", 0));
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void providerFontsLoadFromTheirUriOrGiveNull() throws Exception {
        File font = new File(context.getFilesDir(), "font.ttf");
        try (FileOutputStream out = new FileOutputStream(font)) {
            out.write(new byte[] {0, 1, 0, 0});
        }
        ObjectWrapper fonts = new ObjectWrapper(9);
        // A readable file URI gives a typeface, while a missing file or an empty font array gives
        // null. Neither case leaves files in the cache directory.
        assertTrue(fonts.createFromFontFamilyFiles(context, new ProviderFont[] {new ProviderFont(Uri.fromFile(font), 400, false)}, 0) != null);
        assertNull(fonts.createFromFontFamilyFiles(context, new ProviderFont[] {new ProviderFont(Uri.fromFile(new File(font + ".gone")), 400, false)}, 0));
        assertNull(fonts.createFromFontFamilyFiles(context, new ProviderFont[0], 0));
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void bufferReadsUnsignedAndSkipsWithinLimit() {
        ObjectWrapper buffer = new ObjectWrapper(ByteBuffer.wrap(new byte[] {-1, -1, -1, -1, 0, 0, 0, 7}));
        // Reads are big-endian unsigned 32-bit: four 0xFF bytes give 4294967295 rather than -1,
        // and the bytes 0, 0, 0, 7 give 7.
        assertEquals(4294967295L, buffer.readUnsignedInt());
        buffer.skipBytes(-4);
        buffer.skipBytes(4);
        assertEquals(7L, buffer.readUnsignedInt());
        try {
            // At position 8 the buffer's limit is reached, so skipping one more byte throws
            // IllegalArgumentException.
            buffer.skipBytes(1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void contentInfoWrapperAndKindsByApiLevel() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        ObjectWrapper wrapper = new ObjectWrapper(info);
        // The wrapper returns the ContentInfo's clip, flags and source and gives back the same
        // instance. Its toString puts the ContentInfo's text inside "ContentInfoCompat{...}".
        assertSame(clip, wrapper.getClip());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, wrapper.getFlags());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, wrapper.getSource());
        assertSame(info, wrapper.getWrapped());
        assertEquals("ContentInfoCompat{" + info + "}", wrapper.toString());
        // The single-int constructor with 12 holds an InsetsBuilder30.
        assertTrue(new ObjectWrapper(12).value instanceof InsetsBuilder30);
        Uri uri = Uri.parse("content://images/1");
        // A URI, a description and a null third argument build an InputContentApi25 whose info
        // returns the same URI.
        ObjectWrapper content = new ObjectWrapper(uri, new ClipDescription("image", new String[] {"image/png"}), null);
        assertEquals(uri, ((InputContentApi25) content.value).info.getContentUri());
    }

    /**
     * Records each menu passed to onCloseMenu and agrees to open any submenu.
     */
    static final class RecordingCallback implements PresenterCallback {
        final List<MenuModel> closed = new ArrayList<>();

        public void onCloseMenu(MenuModel menu, boolean all) {
            closed.add(menu);
        }

        public boolean onOpenSubMenu(MenuModel menu) {
            return true;
        }
    }

    @Test
    public void menuCallbacksReachThePresenterAndClosers() {
        RecordingCallback rootCallback = new RecordingCallback();
        RecordingCallback presenterCallback = new RecordingCallback();
        MenuModel root = new MenuModel();
        root.callback = rootCallback;
        SubMenuModel sub = new SubMenuModel(root, new MenuItemModel());
        MenuPresenter presenter = new MenuPresenter();
        presenter.callback = presenterCallback;
        presenter.menu = root;
        ObjectWrapper wrapper = new ObjectWrapper(0, presenter);
        // With kind 0 around a MenuPresenter, closing a submenu with all set closes the root
        // through the root's own callback and reports the submenu to the presenter's callback.
        wrapper.onCloseMenu(sub, true);
        assertEquals(Arrays.asList(root), rootCallback.closed);
        assertEquals(Arrays.asList(sub), presenterCallback.closed);
        // A plain root MenuModel is refused as a submenu, while a SubMenuModel is accepted.
        assertFalse(wrapper.onOpenSubMenu(root));
        assertTrue(wrapper.onOpenSubMenu(sub));

        ActionMenuView view = new ActionMenuView();
        ObjectWrapper viewWrapper = new ObjectWrapper(0, view);
        // Around an ActionMenuView, selection gives false with no listener and with an empty item
        // list. Once the list has an entry, selecting with a null item ends in
        // NullPointerException.
        assertFalse(viewWrapper.onMenuItemSelected(root, null));
        List items = new ArrayList();
        view.itemClickListener = new ToolbarItemClickListener(new ToolbarItemClickListener.Owner(new ToolbarItemClickListener.MenuHost(items)));
        assertFalse(viewWrapper.onMenuItemSelected(root, null));
        items.add(new Object());
        try {
            viewWrapper.onMenuItemSelected(root, null);
            fail();
        } catch (NullPointerException expected) {
        }
        final MenuModel[] changed = new MenuModel[1];
        view.menuCallback = new menu.MenuCallback() {
            public boolean onMenuItemSelected(MenuModel menu, android.view.MenuItem item) {
                return false;
            }

            public void onMenuModeChange(MenuModel menu) {
                changed[0] = menu;
            }
        };
        // A menu mode change reaches the view's menuCallback with the same menu.
        viewWrapper.onMenuModeChange(root);
        assertSame(root, changed[0]);
    }

    @Test
    public void hoverClosesTheNextMenuAfterDelayUnlessExited() {
        RecordingCallback callback = new RecordingCallback();
        MenuModel first = new MenuModel();
        MenuModel second = new MenuModel();
        second.callback = callback;
        // The popup holds two cascading menus and schedules its work on a main-looper handler.
        ObjectWrapper popup = new ObjectWrapper(0, new CascadingPopup(new Handler(Looper.getMainLooper()),
                Arrays.asList(new MenuEntry(first), new MenuEntry(second))));
        popup.onItemHoverEnter(first, new MenuItemModel());
        // Leaving the item right after entering it cancels the pending close, so nothing is closed
        // 300 ms later.
        popup.onItemHoverExit(first, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(callback.closed.isEmpty());
        // Entering without leaving closes the next menu, second: not after 100 ms, but by 250 ms.
        popup.onItemHoverEnter(first, new MenuItemModel());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(callback.closed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertEquals(Arrays.asList(second), callback.closed);
        // Hovering in the last menu has no next menu to close, so the count stays at one.
        popup.onItemHoverEnter(second, new MenuItemModel());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1, callback.closed.size());
    }

    /**
     * Runs accept with a fresh TaskCompletionSource and turns its outcome into a return value or a
     * thrown exception, which expects accept to settle the task before it returns.
     */
    Object answer(int kind, Object value, Object client) throws Exception {
        TaskCompletionSource source = new TaskCompletionSource();
        new ObjectWrapper(kind, value).accept(client, source);
        if (source.getTask().getException() != null) {
            throw source.getTask().getException();
        }
        return source.getTask().getResult();
    }

    @Test
    public void acceptSendsEachKindToTheRemoteEnd() throws Exception {
        ServiceBinder binder = new ServiceBinder();
        // Kinds 23, 24, 25 and 0 each reach the binder through their own client type and answer
        // "6", "1", "2:account" and "3". An empty account argument fails with ApiException status
        // 10.
        assertEquals("6", answer(23, null, new RemoteClient(binder)));
        assertEquals("1", answer(24, null, new RemoteClient(binder)));
        assertEquals("2:account", answer(25, new RequestArgument("account"), new IdentityClient(binder)));
        assertEquals("3", answer(0, null, new AuthClient(binder)));
        try {
            answer(25, new RequestArgument(""), new IdentityClient(binder));
            fail();
        } catch (ApiException e) {
            assertEquals(10, e.getStatusCode());
        }
    }

    @Test
    public void queryMapKeepsLaterRowsAndAnswersEmpty() {
        // Registers the key-value provider under authority gservices, so queries on this URI reach
        // it.
        Robolectric.setupContentProvider(KeyValueProvider.class, "gservices");
        Uri uri = Uri.parse("content://gservices/prefix");
        ObjectWrapper query = new ObjectWrapper(0, new KeyValueSource(context.getContentResolver(), uri));
        // With no rows, the query gives an empty map.
        assertTrue(((Map) query.queryMap()).isEmpty());
        // Rows a=1, b=2 and a=3 give two keys, and the later row for a wins.
        for (String[] row : new String[][] {{"a", "1"}, {"b", "2"}, {"a", "3"}}) {
            ContentValues values = new ContentValues();
            values.put("key", row[0]);
            values.put("value", row[1]);
            context.getContentResolver().insert(uri, values);
        }
        Map map = (Map) query.queryMap();
        assertEquals(2, map.size());
        assertEquals("3", map.get("a"));
        // An authority with no provider also gives an empty map instead of failing.
        assertTrue(((Map) new ObjectWrapper(0, new KeyValueSource(context.getContentResolver(), Uri.parse("content://none/x"))).queryMap()).isEmpty());
    }
}
