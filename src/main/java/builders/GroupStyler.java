package builders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ui.builders.ViewGroupBuilder;

/**
 * Group helper under the name the side menu uses; the linear layouts' helpers are GroupStylers.
 */
public class GroupStyler<T extends ViewGroup> extends ViewGroupBuilder<T> {

    public GroupStyler(T viewGroup, Context context, AttributeSet attrs) {
        super(viewGroup, context, attrs);
    }
}
