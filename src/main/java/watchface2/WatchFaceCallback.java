package watchface2;

/**
 * Attached to one face at a time; setWatchFace(null) detaches it.
 */
public interface WatchFaceCallback {
    void setWatchFace(WatchFaceBase watchFace);
}
