package adapter;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

public final class AdapterBinder {
    public static void bindAdapter(SlimRecyclerView view, SlimRecyclerView.ItemBinder binder) {
        // BoundAdapter is an inner class, so it is created through this view and tied to it.
        view.setAdapter(view.new BoundAdapter(binder));
    }
}
