package menu;

import app.libversion.ObjectWrapper;

/**
 * Posted when an item is hovered: closes the menu opened after the hovered one, when there is one.
 */
public final class HoverRunnable implements Runnable {
    public final ObjectWrapper owner;
    public final MenuEntry next;
    public final MenuItemModel item;
    public final MenuModel menu;
    public final int kind;

    public HoverRunnable(ObjectWrapper owner, MenuEntry next, MenuItemModel item, MenuModel menu, int kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.next != null) {
            this.next.menu.close(false);
        }
    }
}
