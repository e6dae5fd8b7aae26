package richtext.node;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the app's assets, once per path, and the system fonts named by Style.
 */
public class FontLoader {
    public enum Style {
        SEC_BOLD
    }

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * @param path path under the assets folder, e.g. "font/samsung_oneui_light.ttf"
     */
    public static synchronized Typeface load(AssetManager assets, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    /**
     * SEC_BOLD, the only style, is the system's "sec" family in bold.
     */
    public static Typeface load(Context context, Style style) {
        return Typeface.create("sec", Typeface.BOLD);
    }
}
