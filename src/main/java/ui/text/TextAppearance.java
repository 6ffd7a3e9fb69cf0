/*
 * Reads a text appearance style into fields once, then applies it to a TextPaint, loading a font
 * resource asynchronously when one is named. updateDrawState sets a fallback typeface at once
 * through ensureTypeface, then calls loadFontAsync, which reports back through
 * TextAppearanceCallback to apply the real font. fontResolved and loadedTypeface are shared
 * between these calls, so after the first resolution later calls answer synchronously with the
 * stored typeface.
 */
package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.R;

import callback.LocationCallback;

import font.FontLoader;

public class TextAppearance {
    public final float textSize;

    /**
     * Whether loading of the referenced font has finished, successfully or not.
     */
    public boolean fontResolved = false;

    /**
     * The resolved typeface, or the fallback typeface until the font has been loaded.
     */
    public Typeface loadedTypeface;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int typefaceIndex;
    public final int fontResId;
    public final String fontFamily;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, int resid) {
        TypedArray a = context.obtainStyledAttributes(resid, R.styleable.TextAppearance);
        textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        textColor = TypedArrayUtils.readColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
        TypedArrayUtils.readColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
        TypedArrayUtils.readColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);
        textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
        // Defaults to 1 when absent, which ensureTypeface maps to sans-serif.
        typefaceIndex = a.getInt(R.styleable.TextAppearance_android_typeface, 1);

        int fontFamilyId = R.styleable.TextAppearance_fontFamily;
        int androidFontFamilyId = R.styleable.TextAppearance_android_fontFamily;
        // The app fontFamily attribute wins; android:fontFamily is used only when it is missing.
        if (!a.hasValue(fontFamilyId)) {
            fontFamilyId = androidFontFamilyId;
        }

        // 0 means no font resource, in which case loadFontAsync reports success at once with the
        // fallback typeface.
        fontResId = a.getResourceId(fontFamilyId, 0);
        fontFamily = a.getString(fontFamilyId);
        a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);

        shadowColor = TypedArrayUtils.readColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        // Every read happens before recycle, since the TypedArray cannot be used after it.
        a.recycle();
    }

    public void loadFontAsync(Context context, final LocationCallback callback) {
        ensureTypeface();

        // With no font resource there is nothing to load, so the font counts as resolved.
        if (fontResId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            // The true flag tells the caller that the result came without waiting for a load.
            callback.onFontRetrieved(loadedTypeface, true);
            return;
        }

        try {
            FontLoader.FontResultCallback fontCallback = new FontLoader.FontResultCallback() {
                @Override
                public void onError(int reason) {
                    fontResolved = true;
                    callback.onError(reason);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    // The loaded font is re-created with textStyle, so a bold style picks the bold
                    // variant where the family has one.
                    loadedTypeface = Typeface.create(typeface, textStyle);
                    fontResolved = true;
                    callback.onFontRetrieved(loadedTypeface, false);
                }
            };
            // a restricted context cannot load font resources
            if (context.isRestricted()) {
                // The failure is posted through the callback rather than thrown, so the caller
                // sees it as a load error with reason -4.
                fontCallback.postFailure(-4, null);
            } else {
                FontLoader.loadFont(context, fontResId, new TypedValue(), 0, fontCallback, null, false);
            }
        } catch (Resources.NotFoundException e) {
            // Every failure path still sets fontResolved, so later calls report the fallback
            // typeface at once instead of trying the load again.
            fontResolved = true;
            // Interprets the fact that the font cannot be found as the font failed to load.
            callback.onError(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onError(-3);
        }
    }

    /**
     * Updates {@code drawState} to reflect the text appearance.
     */
    public void updateDrawState(Context context, TextPaint drawState, final LocationCallback callback) {
        ensureTypeface();
        // The fallback typeface goes on first, so the paint is usable even if the font arrives
        // later.
        applyTypeface(drawState, loadedTypeface);

        loadFontAsync(context, new TextAppearanceCallback(this, drawState, callback));

        // The colour is picked for the paint's drawableState; without a textColor the text is
        // drawn black.
        if (textColor != null) {
            drawState.setColor(
                    textColor.getColorForState(drawState.drawableState, textColor.getDefaultColor()));
        } else {
            drawState.setColor(Color.BLACK);
        }

        // The shadow colour is transparent when none is set, so the radius and offsets then have
        // no visible effect.
        drawState.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(drawState.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }

    /**
     * Ensures that a Typeface is set, falling back to the font family name or the typeface index.
     */
    public final void ensureTypeface() {
        // A named family is tried first; if no typeface comes of it, the typeface index decides.
        if (loadedTypeface == null) {
            if (fontFamily != null) {
                loadedTypeface = Typeface.create(fontFamily, textStyle);
            }
        }

        if (loadedTypeface == null) {
            Typeface typeface;
            // Index 1 gives sans-serif, 2 serif and 3 monospace; any other value uses the default
            // typeface, and textStyle is applied on top.
            switch (typefaceIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            loadedTypeface = typeface;
            loadedTypeface = Typeface.create(loadedTypeface, textStyle);
        }
    }

    public void applyTypeface(TextPaint tp, Typeface typeface) {
        tp.setTypeface(typeface);
        // styles requested but not provided by the typeface are faked
        int needBold = textStyle & (~typeface.getStyle());
        tp.setFakeBoldText((needBold & Typeface.BOLD) != 0);
        tp.setTextSkewX((needBold & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        tp.setTextSize(textSize);
    }
}
