package app.complication;

/**
 * Small helpers for gauge complications.
 */
public class ComplicationMath {

    /**
     * count / max clamped to 0..1. A max of 0 or less gives 0.
     */
    public static float ratio(int count, int max) {
        if (max <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) count / max));
    }

    /**
     * from at t = 0, to at t = 1.
     */
    public static float interpolate(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
