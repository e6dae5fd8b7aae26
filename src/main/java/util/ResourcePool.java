package util;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps shared by every watch face instance of the process, by asset path, so an image decoded
 * once is not decoded again by another instance or item.
 */
public class ResourcePool {
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public static synchronized void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    /**
     * Forgets every bitmap. They are not recycled, because widgets may still show them.
     */
    public static synchronized void release() {
        bitmaps.clear();
    }
}
