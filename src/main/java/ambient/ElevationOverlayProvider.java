/*
 * Reads the elevation-overlay theme attributes from a Context once, in the constructor, and tints
 * colors toward the overlay color by an amount that grows with elevation. compositeOverlayIfNeeded
 * first checks the theme flag and the surface-color match. Only then does it call
 * compositeOverlay, which gets its blend fraction from calculateOverlayAlphaFraction.
 */
package ambient;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {
    public final boolean enabled;
    public final int tintColor;
    public final int baseColor;
    public final float density;

    public ElevationOverlayProvider(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.tintColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.baseColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // Blend factor grows logarithmically with the value scaled by display density, capped at 1.
    public float calculateOverlayAlphaFraction(float distanceMeters) {
        // A density or distance of zero or less means no tint, and the check also prevents
        // dividing by zero.
        if (density <= 0f || distanceMeters <= 0f) {
            return 0f;
        }
        // Example: distance 2 at density 2 gives log1p(1)≈0.693, then 0.693×4.5+2≈5.12, then
        // /100≈0.051.
        return Math.min(((float) Math.log1p(distanceMeters / density) * 4.5f + 2.0f) / 100.0f, 1.0f);
    }

    public int compositeOverlay(int color, float elevation) {
        float blend = calculateOverlayAlphaFraction(elevation);
        int alpha = Color.alpha(color);
        // The input is made opaque before layering and its own alpha is restored afterwards, so
        // only the RGB channels are blended.
        int blended = ColorUtils.setAlphaComponent(MaterialColors.layer(
                ColorUtils.setAlphaComponent(color, 255),
                tintColor,
                blend), alpha);
        return blended;
    }

    public int compositeOverlayIfNeeded(int color, float elevation) {
        if (!enabled) {
            return color;
        }

        if (!isThemeSurfaceColor(color)) {
            return color;
        }
        return compositeOverlay(color, elevation);
    }

    public boolean isThemeElevationOverlayEnabled() {
        return enabled;
    }

    public final boolean isThemeSurfaceColor(int color) {
        // The input's alpha is forced to 255 before comparing, so translucent versions of the
        // surface color also match.
        return ColorUtils.setAlphaComponent(color, 255) == baseColor;
    }
}
