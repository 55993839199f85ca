package menu;

/**
 * A menu; closing it tells its presenter callback, when one is set.
 */
public class MenuModel {
    public PresenterCallback callback;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onCloseMenu(this, allMenusAreClosing);
        }
    }
}
