package util;

/**
 * Told when a watch face's resources have been updated, for example once its widgets are ready.
 */
public interface ResourceUpdateListener {
    void onResourceUpdated();
}
