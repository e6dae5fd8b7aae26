/*
 * Two fixed int identifiers kept as named constants; no logic.
 */
package watchface2;

public final class LayoutRes {
    public static final int WATCH_FACE_LAYOUT = 2131624036;
    public static final int SETTINGS_LAYOUT = 2131624037;
}
