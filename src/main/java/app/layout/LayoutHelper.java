package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import builders.GroupStyler;
import drawables.CornerShape;

/**
 * Group helper under the name the headers and confirm views use; owner is the group it styles.
 */
public class LayoutHelper<T extends ViewGroup> extends GroupStyler<T> {

    public final T owner;

    /**
     * The background shape under the name the header uses.
     */
    public final CornerShape background = shape;

    public LayoutHelper(T viewGroup, Context context, AttributeSet attrs) {
        super(viewGroup, context, attrs);
        this.owner = viewGroup;
    }

    public T setPaddingStart(int dp) {
        return paddingStart(dp);
    }
}
