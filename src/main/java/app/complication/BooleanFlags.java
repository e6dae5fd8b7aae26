package app.complication;

import c2.n0_2;

public class BooleanFlags {

    /**
     * Read value of burn-in flag.
     * @param faceState face state
     * @return burn-in flag state
     */
    public static boolean readBurnInFlag(final n0_2 faceState) {
        // An unset value reads as false.
        Boolean f = faceState.f().getValue();
        return f != null && f;
    }

    /**
     * Read value of low-bit flag.
     * @param faceState face state
     * @return low-bit flag state
     */
    public static boolean readLowBitFlag(final n0_2 faceState) {
        // An unset value reads as false.
        Boolean i = faceState.i().getValue();
        return i != null && i;
    }

    /**
     * Read whether the face is in ambient mode.
     * @param faceState face state
     * @return ambient mode state
     */
    public static boolean isFlagSet(final n0_2 faceState) {
        return faceState.h();
    }
}
