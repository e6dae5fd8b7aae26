/*
 * One compile-time boolean constant, set to false; nothing else.
 */
package watchface2;

public final class FeatureFlags {

    public static final boolean ENABLED = false;
}
