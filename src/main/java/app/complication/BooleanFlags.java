package app.complication;

import androidx.wear.watchface.WatchState;

public class BooleanFlags {

    /**
     * Read value of burn-in flag.
     * @param faceState face state
     * @return burn-in flag state
     */
    public static boolean readBurnInFlag(final WatchState faceState) {
        // An unset value reads as false.
        Boolean f = faceState.isAmbient().getValue();
        return f != null && f;
    }

    /**
     * Read value of low-bit flag.
     * @param faceState face state
     * @return low-bit flag state
     */
    public static boolean readLowBitFlag(final WatchState faceState) {
        // An unset value reads as false.
        Boolean i = faceState.isVisible().getValue();
        return i != null && i;
    }

    /**
     * Read whether the face is in ambient mode.
     * @param faceState face state
     * @return ambient mode state
     */
    public static boolean isFlagSet(final WatchState faceState) {
        return faceState.isHeadless();
    }
}
