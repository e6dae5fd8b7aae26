package app.complication;

import androidx.wear.watchface.WatchState;

public class BooleanFlags {

    /**
     * Read value of ambient flag.
     * @param faceState face state
     * @return ambient flag state
     */
    public static boolean readAmbientFlag(final WatchState faceState) {
        // An unset value reads as false.
        Boolean ambient = faceState.isAmbient().getValue();
        return ambient != null && ambient;
    }

    /**
     * Read value of visible flag.
     * @param faceState face state
     * @return visible flag state
     */
    public static boolean readVisibleFlag(final WatchState faceState) {
        // An unset value reads as false.
        Boolean visible = faceState.isVisible().getValue();
        return visible != null && visible;
    }

    /**
     * Read whether the face is headless.
     * @param faceState face state
     * @return headless state
     */
    public static boolean isHeadless(final WatchState faceState) {
        return faceState.isHeadless();
    }
}
