package layout;

import android.graphics.Path;
import android.util.LruCache;

/**
 * Keeps the baseline paths that text widgets lay their text on. A path depends only on where the
 * measured text starts, its baseline and its length, so widgets showing text of the same size in
 * the same place share one path instead of building it on every frame.
 */
public class LayoutCache {
    public static final int MAX_ENTRIES = 64;
    private static LayoutCache instance = null;

    private final LruCache<String, Path> baselines = new LruCache<>(MAX_ENTRIES);

    public static synchronized LayoutCache getInstance() {
        if (instance == null) {
            instance = new LayoutCache();
        }
        return instance;
    }

    /**
     * @return a horizontal path from (start, baseline) that is length long. Callers must not
     * change it.
     */
    public Path getBaseline(float start, float baseline, float length) {
        String key = start + "," + baseline + "," + length;
        Path path = baselines.get(key);
        if (path == null) {
            path = new Path();
            path.moveTo(start, baseline);
            path.lineTo(start + length, baseline);
            baselines.put(key, path);
        }
        return path;
    }

    public void clear() {
        baselines.evictAll();
    }
}
