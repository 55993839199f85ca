/*
 * Empty marker interface that ToolbarItemClickListener implements; it declares no methods.
 */
package widget;

public interface ItemClickListener {
}
