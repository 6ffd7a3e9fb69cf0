package app.carpool.core.common.view.drawable;

import android.content.Context;

import drawables.CornerShape;

/**
 * The kit's corner shape under the name the older security-center entry uses.
 */
public class CornerDrawable extends CornerShape {

    public CornerDrawable(Context context) {
        super(context);
    }

    /**
     * Radii in dp, clockwise from the top-left corner.
     */
    public CornerDrawable corners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCorners(topLeft, topRight, bottomRight, bottomLeft);
        return this;
    }
}
