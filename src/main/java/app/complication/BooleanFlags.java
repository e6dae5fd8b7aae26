package app.complication;

import c2.n0_2;

public class BooleanFlags {

    /**
     * Read value of ambient flag.
     * @param faceState face state
     * @return ambient flag state
     */
    public static boolean readAmbientFlag(final n0_2 faceState) {
        // An unset value reads as false.
        Boolean ambient = faceState.f().getValue();
        return ambient != null && ambient;
    }

    /**
     * Read value of visible flag.
     * @param faceState face state
     * @return visible flag state
     */
    public static boolean readVisibleFlag(final n0_2 faceState) {
        // An unset value reads as false.
        Boolean visible = faceState.i().getValue();
        return visible != null && visible;
    }

    /**
     * Read whether the face is headless.
     * @param faceState face state
     * @return headless state
     */
    public static boolean isHeadless(final n0_2 faceState) {
        return faceState.h();
    }
}
