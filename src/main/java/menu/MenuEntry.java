package menu;

/**
 * One open menu of a CascadingPopup.
 */
public class MenuEntry {
    public final MenuModel menu;

    public MenuEntry(MenuModel menu) {
        this.menu = menu;
    }
}
