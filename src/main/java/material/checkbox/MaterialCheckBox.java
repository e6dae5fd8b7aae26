/*
 * A checkbox that can tint its box with colors taken from the current theme. The constructor wraps
 * the context in the default style's theme overlay. It applies any explicit buttonTint from the
 * attributes at once and stores the useMaterialThemeColors flag. The theme tint is not applied in
 * the constructor. onAttachedToWindow applies it when the flag is set and no tint is present yet,
 * and setUseMaterialThemeColors applies or clears it directly. The theme tint list is built lazily
 * from the surface, on-surface and activated colors and then reused.
 */
package material.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.color.MaterialColors;
import app.ui.style.AttributeResolver;

public class MaterialCheckBox extends AppCompatCheckBox
{
    public static final int DEF_STYLE_RES;
    /**
     * The four state sets line up by index with the colors in getMaterialThemeColorsTintList. A
     * ColorStateList returns the first entry that matches, so the order of the entries decides
     * which color wins.
     */
    public static final int[][] ENABLED_CHECKED_STATES;
    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // Uses the theme's checkboxStyle attribute as the default style, so XML inflation picks up
        // the themed look.
        this(context, attrs, R.attr.checkboxStyle);
    }

    /**
     * Built once on first use and cached in materialThemeColorsTintList, so later theme changes are
     * not picked up. The blend ratios are 1.0 for enabled and checked, 0.54 for enabled and
     * unchecked, and 0.38 for both disabled states.
     */
    private ColorStateList getMaterialThemeColorsTintList()
    {
        if(materialThemeColorsTintList == null)
        {
            int states[][] = ENABLED_CHECKED_STATES;
            int colors[] = new int[states.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Each color is the given foreground laid over colorSurface at a set alpha, so the
            // result suits the surface the box sits on.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_FULL);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            materialThemeColorsTintList = new ColorStateList(states, colors);
        }
        return materialThemeColorsTintList;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Runs at attach time so the theme colors resolve from the view's final context. It skips
        // the step when a tint already exists, for example one set from buttonTint in XML, which
        // keeps that tint from being overwritten.
        if(useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors)
    {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false removes any button tint, including one that came from the buttonTint
        // attribute.
        if(useMaterialThemeColors)
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        else
            CompoundButtonCompat.setButtonTintList(this, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The context is wrapped before super() so that DEF_STYLE_RES's theme applies while the view is
        // built.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        Context context1 = getContext();
        // Reads from the wrapped context, so attributes resolve against the overlay theme and fall
        // back to DEF_STYLE_RES.
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context1, attrs, R.styleable.MaterialCheckBox, defStyleAttr, DEF_STYLE_RES);
        if(attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint))
            CompoundButtonCompat.setButtonTintList(this, AttributeResolver.getColorStateList(context1, attributes, R.styleable.MaterialCheckBox_buttonTint));
        // The flag is only stored here; the tint is applied later in onAttachedToWindow.
        useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycling must follow the last read, because the TypedArray cannot be used after it.
        attributes.recycle();
    }

    static 
    {
        DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
        // A negative attribute id means the state must be absent, so the second entry matches a
        // box that is enabled but unchecked.
        ENABLED_CHECKED_STATES = (new int[][] {
            new int[] {
                android.R.attr.state_enabled, android.R.attr.state_checked
            }, new int[] {
                android.R.attr.state_enabled, -android.R.attr.state_checked
            }, new int[] {
                -android.R.attr.state_enabled, android.R.attr.state_checked
            }, new int[] {
                -android.R.attr.state_enabled, -android.R.attr.state_checked
            }
        });
    }
}
