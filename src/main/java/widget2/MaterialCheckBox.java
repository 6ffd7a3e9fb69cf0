/*
 * Checkbox that can tint its box with colors from the current Material theme. The constructor
 * wraps the context in a theme overlay, reads buttonTint and useMaterialThemeColors, and applies
 * an explicit tint if one is given. On attach, the theme tint is applied only when the flag is set
 * and no tint list exists, so an explicit buttonTint wins. The theme tint list is built once,
 * cached in themeTintList, and also used by setUseMaterialThemeColors.
 */
package widget2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import com.google.android.material.color.MaterialColors;

import app.theme.ThemeOverlayHelper;

import com.google.android.material.R;

import com.google.android.material.internal.ThemeEnforcement;

import ui.text.TypedArrayUtils;

/**
 * Material checkbox.
 *
 */
public class MaterialCheckBox extends AppCompatCheckBox {

    /** Default style */
    public static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     *  Checkbox color states, each layered over colorSurface
     * 
     *   0  enabled|checked        colorControlActivated
     *   1  enabled|-checked       colorOnSurface
     *   2  -enabled|checked       colorOnSurface
     *   3  -enabled|-checked      colorOnSurface
     */
    public static final int[][] CHECKED_STATES =
        new int[][] {
            new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
        };

    /**
     * Built on first request and reused by every later request.
     */
    public ColorStateList themeTintList;

    /**
     * When true, onAttachedToWindow applies the theme tint if no button tint is set yet.
     */
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // The overlay is applied before super, so getContext() below returns the wrapped context
        // and the attributes resolve against it.
        super(ThemeOverlayHelper.applyThemeOverlay(context, attrs, R.attr.checkboxStyle, DEF_STYLE_RES),
                attrs, R.attr.checkboxStyle);
        Context c = getContext();
        TypedArray a = ThemeEnforcement.obtainStyledAttributes(
            c,
            attrs,
            R.styleable.MaterialCheckBox,
            R.attr.checkboxStyle,
            DEF_STYLE_RES);
        // An explicit buttonTint is read as a ColorStateList with this context and applied right
        // away.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            this.setButtonTintList(TypedArrayUtils.readColorStateList(c, a, R.styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The typed array is recycled only after the last attribute read.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking for a null tint list keeps any tint set earlier, such as one from the
        // buttonTint attribute.
        if (this.useMaterialThemeColors && this.getButtonTintList() == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    /**
     * @param useMaterialThemeColors
     *   Set true, the button is tinted with colors derived from the theme, see {@link #CHECKED_STATES};
     *   Otherwise, the tint is cleared.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null, but the cached list stays for a later true.
        this.setButtonTintList(useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            int[][] states = MaterialCheckBox.CHECKED_STATES;
            int[] colors = new int[states.length];
            int colorActivated = MaterialColors.getColor(
                this,
                R.attr.colorControlActivated
            );
            int colorSurface = MaterialColors.getColor(
                this,
                R.attr.colorSurface
            );
            int colorOnSurface = MaterialColors.getColor(
                this,
                R.attr.colorOnSurface
            );
            // Each color is the overlay laid over colorSurface at the given alpha. Enabled and
            // checked use full colorControlActivated, enabled and unchecked use colorOnSurface at
            // 0.54, and both disabled states use it at 0.38. E.g. black at 0.54 over white gives
            // channel 255 × (1 − 0.54) ≈ 117.
            colors[0] = MaterialColors.layer(colorSurface, colorActivated, 1.0F);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            // States and colors pair up by index, and a ColorStateList uses the first matching
            // row; these four rows cover the four enabled/checked combinations, so each state
            // matches exactly one.
            this.themeTintList = new ColorStateList(states, colors);
        }

        return this.themeTintList;
    }
}
