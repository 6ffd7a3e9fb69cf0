package listener;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import adapter.AdapterBinder;

/**
 * Same as AdapterBinder.bind: gives the list an adapter over its item fitter.
 */
public final class RecyclerBinder {

    public static void bind(SlimRecyclerView view, Object binder) {
        AdapterBinder.bind(view, binder);
    }
}
