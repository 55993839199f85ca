package menu;

import android.os.Handler;

import java.util.List;

/**
 * A popup of cascading menus: the open menus in order, and the handler their hover actions are
 * posted on.
 */
public class CascadingPopup {
    public final Handler handler;
    public final List entries;

    public CascadingPopup(Handler handler, List entries) {
        this.handler = handler;
        this.entries = entries;
    }
}
