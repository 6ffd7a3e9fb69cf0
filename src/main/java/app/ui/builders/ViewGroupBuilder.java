/*
 * Adds child-placement helpers to ViewStyler for any ViewGroup, mainly LinearLayoutCompat and
 * CoordinatorLayout. addViewWithGravity, the one implementation behind the aliases, makes sure the
 * child gets params of a type that holds a gravity before adding it. Params already of one of
 * those two types are edited and reused. Other margin params are rebuilt as the container's type,
 * keeping width and height and passing through copyMargins. A child with no params gets
 * wrap-content params. Each method returns the group, so results go to view code directly.
 */
package app.ui.builders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewGroupBuilder<T extends ViewGroup> extends ViewStyler<T> {

    public final T viewGroup;

    /**
     * Other names the screens use for viewGroup.
     */
    public final T group, layout;

    public ViewGroupBuilder(T viewGroup, Context context, AttributeSet attrs) {
        super(viewGroup, context, attrs);
        this.viewGroup = viewGroup;
        // group and layout are the same object as viewGroup.
        this.group = this.layout = viewGroup;
    }

    public final T append(View view) {
        viewGroup.addView(view);
        return viewGroup;
    }

    public final T addChild(View view, int gravity) {
        return addViewWithGravity(view, gravity);
    }

    public final T addWithGravity(View view, int gravity) {
        return addViewWithGravity(view, gravity);
    }

    public final T addViewWithGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // These typed checks come before the MarginLayoutParams ones because both types extend
        // MarginLayoutParams; in the reverse order their params would be rebuilt and lose their
        // other settings.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = gravity;
            viewGroup.addView(view, params);
        } else if (params instanceof LinearLayoutCompat.LayoutParams) {
            ((LinearLayoutCompat.LayoutParams) params).gravity = gravity;
            viewGroup.addView(view, params);
        } else if (params instanceof ViewGroup.MarginLayoutParams && viewGroup instanceof LinearLayoutCompat) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            LinearLayoutCompat.LayoutParams linearParams = new LinearLayoutCompat.LayoutParams(marginParams.width, marginParams.height);
            copyMargins(marginParams, linearParams);
            linearParams.gravity = gravity;
            viewGroup.addView(view, linearParams);
        } else if (params instanceof ViewGroup.MarginLayoutParams && viewGroup instanceof CoordinatorLayout) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(marginParams.width, marginParams.height);
            copyMargins(marginParams, coordinatorParams);
            coordinatorParams.gravity = gravity;
            viewGroup.addView(view, coordinatorParams);
        } else if (params == null && viewGroup instanceof LinearLayoutCompat) {
            // -2 is WRAP_CONTENT, so a child with no params is sized to its content.
            LinearLayoutCompat.LayoutParams linearParams = new LinearLayoutCompat.LayoutParams(-2, -2);
            linearParams.gravity = gravity;
            viewGroup.addView(view, linearParams);
        } else if (params == null && viewGroup instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(-2, -2);
            coordinatorParams.gravity = gravity;
            viewGroup.addView(view, coordinatorParams);
        }
        // If no branch matches, for example plain LayoutParams without margins, or a container
        // that is neither type, the child is not added and the group is returned as it was.
        return viewGroup;
    }

}
