/*
 * Two fixed int identifiers kept as named constants; no logic.
 */
package watchface2;

public final class IconRes {

    public static final int ICON_PRIMARY = 2131230977;

    public static final int ICON_SECONDARY = 2131230978;
}
