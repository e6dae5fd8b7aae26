package app.complication;

import c2.FaceState;

public class BooleanFlags {

    /**
     * Read value of burn-in flag.
     * @param faceState face state
     * @return burn-in flag state
     */
    public static boolean readBurnInFlag(final FaceState faceState) {
        // An unset value reads as false.
        Boolean f = faceState.getBurnInFlag().getValue();
        return f != null && f;
    }

    /**
     * Read value of low-bit flag.
     * @param faceState face state
     * @return low-bit flag state
     */
    public static boolean readLowBitFlag(final FaceState faceState) {
        // An unset value reads as false.
        Boolean i = faceState.getLowBitFlag().getValue();
        return i != null && i;
    }

    /**
     * Read whether the face is in ambient mode.
     * @param faceState face state
     * @return ambient mode state
     */
    public static boolean isFlagSet(final FaceState faceState) {
        // Reports ambient mode, not a stored flag value.
        return faceState.isInAmbientMode();
    }
}
