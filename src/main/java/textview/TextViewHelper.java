package textview;

import android.widget.TextView;

/**
 * Holds the TextView that an ObjectWrapper of kind 17 works on.
 */
public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
