/*
 * Wraps a binder object in the recycler view's inner ItemAdapter and installs it; bind and
 * bindAdapter do exactly the same.
 */
package adapter;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

public final class AdapterBinder {
    public static void bindAdapter(SlimRecyclerView view, Object binder) {
        view.setAdapter(view.new ItemAdapter(binder));
    }

    /** Another name the screens use for bindAdapter. */
    public static void bind(SlimRecyclerView view, Object binder) {
        bindAdapter(view, binder);
    }
}
