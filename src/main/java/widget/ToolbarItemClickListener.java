package widget;

import java.util.List;

/**
 * Item click listener of a toolbar, whose menu host holds the menu providers.
 */
public final class ToolbarItemClickListener implements ItemClickListener {
    public final Owner owner;

    public ToolbarItemClickListener(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final MenuHost menuHost;

        public Owner(MenuHost menuHost) {
            this.menuHost = menuHost;
        }
    }

    public static final class MenuHost {
        public final List items;

        public MenuHost(List items) {
            this.items = items;
        }
    }
}
