package viewcompat;

/**
 * Window insets builder below API 29, where the platform has none.
 */
public class InsetsBuilderBase {
}
