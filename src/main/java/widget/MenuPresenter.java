package widget;

import menu.MenuModel;
import menu.PresenterCallback;

/**
 * Presents a menu and tells its callback when menus open and close.
 */
public class MenuPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
}
