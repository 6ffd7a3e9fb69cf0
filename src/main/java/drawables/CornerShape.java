package drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import app.ui.builders.ViewStyler;

/**
 * Rounded-rectangle background shared by the Slim views; corner radii are given in dp.
 */
public class CornerShape extends GradientDrawable {
    public final Context context;

    public CornerShape(Context context) {
        this.context = context;
    }

    /**
     * Radii in dp, clockwise from the top-left corner.
     */
    public CornerShape setCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float tl = ViewStyler.dpToFloatPx(context, topLeft);
        float tr = ViewStyler.dpToFloatPx(context, topRight);
        float br = ViewStyler.dpToFloatPx(context, bottomRight);
        float bl = ViewStyler.dpToFloatPx(context, bottomLeft);
        setCornerRadii(new float[] {tl, tl, tr, tr, br, br, bl, bl});
        return this;
    }

    public CornerShape setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }


    /** Same as setCorners. */
    public CornerShape setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }
}
