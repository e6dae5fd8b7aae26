/* Stand-in for the Wear OS watch-face library's WatchFaceLayer. */
package androidx.wear.watchface.style;

public enum WatchFaceLayer {
    BASE,
    COMPLICATIONS,
    COMPLICATIONS_OVERLAY
}
