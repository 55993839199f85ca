package viewcompat;

/**
 * Window insets builder from API 30.
 */
public class InsetsBuilder30 extends InsetsBuilder29 {
}
