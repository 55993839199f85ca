/*
 * A yes-or-no check that MainActivity's pre-draw listener polls until it holds.
 */
package widget;

public interface Condition {
    boolean isMet();
}
