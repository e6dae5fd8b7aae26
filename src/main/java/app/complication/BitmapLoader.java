package app.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import logging.Logger;
import util.ResourcePool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets. Decoded bitmaps are kept in the shared ResourcePool, so
 * each asset is decoded once.
 */
public class BitmapLoader {
    public final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * @param assetPath path under the assets folder, e.g. "Hands/n01_hands_sec.png"
     * @return the bitmap, or null when the asset is missing or cannot be decoded
     */
    public Bitmap load(String assetPath) {
        Bitmap bitmap = ResourcePool.get(assetPath);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.warn("BitmapLoader", "cannot open " + assetPath + ": " + e.getMessage());
            return null;
        }
        if (bitmap == null) {
            Logger.warn("BitmapLoader", "cannot decode " + assetPath);
            return null;
        }
        ResourcePool.put(assetPath, bitmap);
        return bitmap;
    }
}
