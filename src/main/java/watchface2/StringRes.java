/*
 * One fixed int identifier kept as a named constant, nothing else.
 */
package watchface2;

public final class StringRes {

    public static final int APP_NAME = 2131886551;
}
