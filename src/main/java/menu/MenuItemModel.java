/*
 * Empty item type that HoverRunnable and SubMenuModel hold only as references.
 */
package menu;

public class MenuItemModel {
}
