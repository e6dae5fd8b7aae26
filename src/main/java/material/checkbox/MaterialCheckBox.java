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
        this(context, attrs, R.attr.checkboxStyle);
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
            int colorPrimary = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorSurface);
            int onSurfaceColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            colors[0] = MaterialColors.layer(colorControlActivated, colorPrimary, 1.0F);
            colors[1] = MaterialColors.layer(colorControlActivated, onSurfaceColor, 0.54F);
            colors[2] = MaterialColors.layer(colorControlActivated, onSurfaceColor, 0.38F);
            colors[3] = MaterialColors.layer(colorControlActivated, onSurfaceColor, 0.38F);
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
        if(l && CompoundButtonCompat.getButtonTintList(this) == null)
            setUseMaterialThemeColors(true);
    }

    /**
     * Passing false clears any tint, including one set from attributes.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors)
    {
        this.l = useMaterialThemeColors;
        if(useMaterialThemeColors)
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        else
            CompoundButtonCompat.setButtonTintList(this, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The context is wrapped before super() so that style m's theme applies while the view is
        // built.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, m), attrs, defStyleAttr);
        Context context1 = getContext();
        // Attributes are read through getContext(), the wrapped context, and not through the
        // context argument.
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context1, attrs, R.styleable.MaterialCheckBox, defStyleAttr, m);
        if(attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint))
            CompoundButtonCompat.setButtonTintList(this, AttributeResolver.getColorStateList(context1, attributes, R.styleable.MaterialCheckBox_buttonTint));
        // The flag is only stored here. The tint is applied in onAttachedToWindow, after any
        // explicit buttonTint has been set.
        l = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        attributes.recycle();
    }

    static 
    {
        m = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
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
