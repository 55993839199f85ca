package androidx.appcompat.widget;

import menu.MenuCallback;

import widget.ItemClickListener;

/**
 * Stand-in for AppCompat's ActionMenuView: only the two listener fields its callers read.
 */
public class ActionMenuView {
    public MenuCallback menuCallback;
    public ItemClickListener itemClickListener;
}
