/*
 * Static helpers that read a styled attribute from a TypedArray or a TintTypedArray. They first
 * resolve a referenced resource id through AppCompatResources and otherwise read the array
 * directly. The dimension read also resolves theme attribute references against the context theme,
 * and two checks classify the configured font scale. Callers own the passed arrays, and no method
 * here recycles them.
 */
package app.ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.resources.TextAppearance;

/**
 * Reads styled attribute values, trying AppCompatResources by resource id first and falling back to
 * the TypedArray.
 */
public class AttributeResolver {
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            // A resource id of 0 means the value is inline, such as a literal color, so the
            // array's own getter handles it.
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList cachedValue = AppCompatResources.getColorStateList(context, resId);
                if (cachedValue != null) {
                    return cachedValue;
                }
            }
        }
        // Reached for inline values, missing values and a null AppCompat result; for a missing
        // index the array returns null.
        return typedArray.getColorStateList(index);
    }

    /**
     * Unlike the other getters there is no fallback: a missing or inline value gives null, and
     * callers must handle that.
     */
    public static TextAppearance getTextAppearance(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                return new TextAppearance(context, resId);
            }
        }

        return null;
    }

    /**
     * Same flow as the TypedArray overload, for the AppCompat tint wrapper.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList cachedValue = AppCompatResources.getColorStateList(context, resourceId);
                if (cachedValue != null) {
                    return cachedValue;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return typedArray.getDrawable(index);
    }

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the current theme first.
        if (typedArray.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {

            // For an attribute reference, data holds the attribute id rather than a dimension, so
            // it must be looked up in the theme.
            final int attrResId = typedValue.data;

            TypedArray dimensionAttr = context.getTheme().obtainStyledAttributes(new int[]{attrResId});
            int i = dimensionAttr.getDimensionPixelSize(0, defaultValue);
            // The temporary array is recycled before returning. defaultValue is used if the theme
            // does not define the attribute.
            dimensionAttr.recycle();

            return i;
        }

        return typedArray.getDimensionPixelSize(index, defaultValue);
    }

    public static boolean isExtraLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // A font scale of exactly 2.0 counts as extra large, and any scale at or above 2.0 also
        // passes isLargeFontScale.
        if (configuration.fontScale >= 2.0f) {
            return true;
        }
        else return false;
    }

    public static boolean isLargeFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.fontScale >= 1.3f) {
            return true;
        }
        else return false;
    }

    // Returns index if the array has a value there, otherwise the fallback.
    public static int getResourceIndex(TypedArray typedArray, int index, int fallbackIndex) {
        // The fallback index is returned without checking it, so it may itself hold no value.
        if (typedArray.hasValue(index)) {
            return index;
        }

        return fallbackIndex;
    }
}
