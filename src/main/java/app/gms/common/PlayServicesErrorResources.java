package app.gms.common;

public final class PlayServicesErrorResources {
    /**
     * Set in a static block, so it is not a compile-time constant inlined into callers.
     */
    public static final int errorStringRes;

    static {
        errorStringRes = 2131820825;
    }
}
