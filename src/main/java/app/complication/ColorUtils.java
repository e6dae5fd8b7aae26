/*
 * Color helpers working on packed ARGB ints: blend multiplies two colors channel by channel,
 * parseColor adds a percent-alpha form on top of Color.parseColor, and toHex formats a color back
 * to eight hex digits.
 */
package app.complication;

import android.graphics.Color;

import java.util.Locale;

public class ColorUtils {

    /**
     * Multiplies the normalized channels, alpha included, so white leaves the other color as it is
     * and black gives black; for example 0xFF808080 with 0xFFFFFFFF gives 0xFF808080.
     */
    public static int blend(final int colorFrom, final int colorTo) {
        float r1 = Color.red(colorFrom) / 255f;
        float g1 = Color.green(colorFrom) / 255f;
        float b1 = Color.blue(colorFrom) / 255f;
        float a1 = Color.alpha(colorFrom) / 255f;

        float r2 = Color.red(colorTo) / 255f;
        float g2 = Color.green(colorTo) / 255f;
        float b2 = Color.blue(colorTo) / 255f;
        float a2 = Color.alpha(colorTo) / 255f;

        return Color.valueOf(r1 * r2, g1 * g2, b1 * b2, a1 * a2).toArgb();
    }

    /**
     * Parses a color string. Besides the formats of Color.parseColor, accepts
     * "#rrggbbNN%" where NN is the alpha as a percentage.
     */
    public static int parseColor(final String color) {
        if (color.charAt(0) != '#') {
            throw new IllegalArgumentException("Unknown color: " + color);
        }

        // support for #rrggbbNN% syntax
        if (color.charAt(color.length()-1) == '%') {
            long argb = Long.parseLong(color.substring(1, 7), 16);
            int alpha = Integer.parseInt(color.substring(7, color.length()-1));
            // Scales the percent to 0..255 with integer division: "#FF000050%" gives 255*50/100 =
            // 127, so the result is 0x7FFF0000.
            alpha = (255*alpha/100) & 0xff;
            return alpha << 24 | (int) argb & 0xffffff;
        }

        return Color.parseColor(color);
    }

    public static String toHex(final int color) {
        return String.format(Locale.ENGLISH, "#%08X", color);
    }
}
