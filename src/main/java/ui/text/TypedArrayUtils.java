/*
 * Reads colour state lists and drawables from styled attribute arrays. Each method first resolves
 * the attribute's resource id, through the context for colours or ResourceCache for drawables. It
 * falls back to the array's own value when there is no id or the lookup gives null.
 */
package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import resources.ResourceCache;

public class TypedArrayUtils {

    public static ColorStateList readColorStateList(Context context, TypedArray tintArray, int tintResId) {
        // For an inline colour or a missing value the resource id is 0, so the array is asked
        // directly, and it may return null when the attribute is absent.
        if (tintArray.hasValue(tintResId)) {
            int id = tintArray.getResourceId(tintResId, 0);
            if (id != 0) {
                // reads the shared TypedValue cache before resolving the resource
                ThreadLocal<TypedValue> typedValueCache = ResourceCache.TYPED_VALUE;
                ColorStateList colorStateList = context.getColorStateList(id);
                if (colorStateList != null)
                    return colorStateList;
            }
        }

        return tintArray.getColorStateList(tintResId);
    }

    public static ColorStateList readColorStateListCompat(Context context, TintTypedArray tintArray, int tintResId) {
        // Same lookup as readColorStateList, but the presence and id checks go through the wrapped
        // TypedArray.
        if (tintArray.getWrappedTypeArray().hasValue(tintResId)) {
            int id = tintArray.getWrappedTypeArray().getResourceId(tintResId, 0);
            if (id != 0) {
                // reads the shared TypedValue cache before resolving the resource
                ThreadLocal<TypedValue> typedValueCache = ResourceCache.TYPED_VALUE;
                ColorStateList colorStateList = context.getColorStateList(id);
                if (colorStateList != null)
                    return colorStateList;
            }
        }

        return tintArray.getColorStateList(tintResId);
    }

    public static Drawable readDrawable(Context context, TypedArray drawableArray, int resId) {
        if (drawableArray.hasValue(resId)) {
            int id = drawableArray.getResourceId(resId, 0);
            if (id != 0) {
                // A drawable with an id is loaded through ResourceCache; only a null result falls
                // back to the array.
                Drawable drawable = ResourceCache.loadDrawable(context, id);
                if (drawable != null)
                    return drawable;
            }
        }

        return drawableArray.getDrawable(resId);
    }
}
