/*
 * Holds the paints, path and gradient stop arrays for drawing a soft shadow, deriving three alpha
 * levels from one base color.
 */
package drawing.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
    public final Path path = new Path();
    public final Paint fillPaint;
    public final Paint copyPaint;
    public final Paint darkPaint;
    public Paint clearPaint;

    public static final int[] gradientColors3;
    public static final float[] gradientPositions3;
    public static final int[] gradientColors4;
    public static final float[] gradientPositions4;
    public int darkColor;
    public int mediumColor;
    public int lightColor;

    static {
        gradientColors3 = new int[3];
        gradientPositions3 = new float[] { 0.0f, 0.5f, 1f };

        gradientColors4 = new int[4];
        gradientPositions4 = new float[] { 0.0f, 0.0f, 0.5f, 1f };
    }

    public ShadowPainter() {
        darkPaint = new Paint();
        clearPaint = new Paint();

        // darkPaint must already exist here because setBaseColor sets its color.
        this.setBaseColor(0xFF000000);
        clearPaint.setColor(0x00000000);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint's flags and style as they are now; later changes to fillPaint do not
        // carry over.
        copyPaint = new Paint(fillPaint);
    }

    public void setBaseColor(int value) {
        // For 0xFF000000 this gives darkColor 0x44000000, mediumColor 0x14000000 and a fully
        // transparent lightColor; only darkPaint is updated, the other two are just stored.
        this.darkColor = ColorUtils.setAlphaComponent(value, 68);
        this.mediumColor = ColorUtils.setAlphaComponent(value, 20);
        this.lightColor = ColorUtils
                .setAlphaComponent(value, 0);

        darkPaint.setColor(this.darkColor);
    }
}
