package androidx.appcompat.widget;

import menu.MenuCallback;

import widget.ItemClickListener;

/**
 * Stand-in for AppCompat's ActionMenuView: only the two listener fields its callers read, v (the
 * menu builder callback) and A (the item click listener).
 */
public class ActionMenuView {
    public MenuCallback v;
    public ItemClickListener A;
}
