/* Stand-in for the Wear OS watch-face library's WatchFaceLayer. */
package k2;

public enum j_2 {
    BASE,
    COMPLICATIONS,
    COMPLICATIONS_OVERLAY
}
