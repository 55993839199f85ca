package viewcompat;

import android.view.WindowInsets;

/**
 * Window insets builder from API 29, wrapping the platform's WindowInsets.Builder.
 */
public class InsetsBuilder29 extends InsetsBuilderBase {
    public final WindowInsets.Builder builder = new WindowInsets.Builder();
}
