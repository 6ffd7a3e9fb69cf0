/*
 * Adds linear-layout helpers to a builder that wraps a LinearLayoutCompat. Each call returns the
 * layout itself rather than the builder, so results go to view code directly. Padding values are
 * in dp and go through dpToPx with the builder's context. Weighted children get wrap-content
 * params with the given weight and the layout's current gravity, which is why gravity should be
 * set before children are added. Several methods are plain aliases that forward to one
 * implementation.
 */
package app.ui.builders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public class LinearLayoutBuilder<T extends LinearLayoutCompat> extends app.layout.LayoutHelper<T> {
    public final T linearLayout;

    public LinearLayoutBuilder(T view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
        this.linearLayout = view;
    }

    public final T setGravity(int gravity) {
        linearLayout.setGravity(gravity);
        return linearLayout;
    }

    /**
     * Padding in dp for each side, relative to the layout direction.
     */
    public T padding(int start, int top, int end, int bottom) {
        // Relative padding, so start and end swap sides in a right-to-left layout; each dp value
        // is converted to pixels.
        linearLayout.setPaddingRelative(dpToPx(context, start), dpToPx(context, top), dpToPx(context, end), dpToPx(context, bottom));
        return linearLayout;
    }

    public T centerHorizontal() {
        // Sets the layout's own gravity, which also becomes the gravity of children added
        // afterwards by addWeightedView.
        return setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public T addChildWithWeight(View view, float weight) {
        return addWeightedView(view, weight);
    }

    public T addChildWithGravity(View view, int gravity) {
        return addViewWithGravity(view, gravity);
    }

    public T addWeightedView(View view, float weight) {
        // -2 is WRAP_CONTENT for both width and height; the weight then shares out spare space
        // along the layout's orientation.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-2,-2);
        layoutParams.weight = weight;
        // Copied at add time, so changing the layout's gravity later does not change children
        // already added.
        layoutParams.gravity = linearLayout.getGravity();
        viewGroup.addView(view, layoutParams);
        return viewGroup;
    }

    public T addWithWeight(View view, float weight) {
        return addWeightedView(view, weight);
    }

    public T addWeighted(View view, float weight) {
        return addWeightedView(view, weight);
    }

    public T addFlexible(View view, float weight) {
        return addWeightedView(view, weight);
    }

    public T gravity(int gravity) {
        return setGravity(gravity);
    }


    /** The same padding in dp on all sides. */
    public T padding(int padding) {
        return paddingAll(padding);
    }
}
