package material.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import widget.CompoundButtonTint;

import material.AttrIds;
import material.StyleIds;
import material.StyleableIds;

import theme.ThemeWrapper;
import styling.StyledAttributes;
import color.ColorAttributes;
import app.ui.style.AttributeResolver;

/**
 * Check box that can take its button tint from theme colors when no explicit tint is set.
 */
public class MaterialCheckBox extends AppCompatCheckBox
{
    /**
     * Default style, used both to wrap the context and to read attributes.
     */
    public static final int m;
    /**
     * Each state set lines up by index with the colors built in getMaterialThemeColorsTintList, so
     * the two orders must change together.
     */
    public static final int[][] n;
    public ColorStateList k;
    public boolean l;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.defStyleAttr);
    }

    /**
     * Built once on first use and cached in k, so later theme changes are not picked up. The blend
     * ratios are 1.0 for enabled and checked, 0.54 for enabled and unchecked, and 0.38 for both
     * disabled states.
     */
    private ColorStateList getMaterialThemeColorsTintList()
    {
        if(k == null)
        {
            int states[][] = n;
            int colors[] = new int[states.length];
            int colorPrimary = ColorAttributes.resolveColor(this, AttrIds.primaryAttr);
            int colorControlActivated = ColorAttributes.resolveColor(this, AttrIds.onSurfaceAttr);
            int onSurfaceColor = ColorAttributes.resolveColor(this, AttrIds.surfaceAttr);
            colors[0] = ColorAttributes.compositeColor(colorControlActivated, colorPrimary, 1.0F);
            colors[1] = ColorAttributes.compositeColor(colorControlActivated, onSurfaceColor, 0.54F);
            colors[2] = ColorAttributes.compositeColor(colorControlActivated, onSurfaceColor, 0.38F);
            colors[3] = ColorAttributes.compositeColor(colorControlActivated, onSurfaceColor, 0.38F);
            k = new ColorStateList(states, colors);
        }
        return k;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Applies the theme tint only if it was asked for and no tint is set, so a buttonTint from
        // the attributes wins.
        if(l && CompoundButtonTint.getTint(this) == null)
            setUseMaterialThemeColors(true);
    }

    /**
     * Passing false clears any tint, including one set from attributes.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors)
    {
        this.l = useMaterialThemeColors;
        if(useMaterialThemeColors)
            CompoundButtonTint.setTint(this, getMaterialThemeColorsTintList());
        else
            CompoundButtonTint.setTint(this, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The context is wrapped before super() so that style m's theme applies while the view is
        // built.
        super(ThemeWrapper.wrap(context, attrs, defStyleAttr, m), attrs, defStyleAttr);
        Context context1 = getContext();
        // Attributes are read through getContext(), the wrapped context, and not through the
        // context argument.
        TypedArray attributes = StyledAttributes.obtain(context1, attrs, StyleableIds.CheckBoxStyleable, defStyleAttr, m);
        if(attributes.hasValue(StyleableIds.CheckBoxButtonTint))
            CompoundButtonTint.setTint(this, AttributeResolver.getColorStateList(context1, attributes, StyleableIds.CheckBoxButtonTint));
        // The flag is only stored here. The tint is applied in onAttachedToWindow, after any
        // explicit buttonTint has been set.
        l = attributes.getBoolean(StyleableIds.CheckBoxUseMaterialThemeColors, false);
        attributes.recycle();
    }

    static 
    {
        m = StyleIds.MATERIAL_CHECKBOX;
        n = (new int[][] {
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
