/*
 * Fills the chip grid under a grouped result row. Each child PoiSearchItem becomes a fixed-size,
 * rounded, white text chip showing its subtitle, which is the bracketed part of the child's name.
 * Tapping a chip hands this adapter, the whole list and the position to TagClickListener.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.cancelorder.TagClickListener;

import java.util.List;

public class SubPoiAdapter extends SlimRecyclerView.ItemFitter {
    public final PoiSearchResultRecycler.PoiItemView parentView;
    /**
     * Raw list whose elements are cast to PoiSearchItem on bind; a null list gives zero chips.
     */
    public final List items;

    public SubPoiAdapter(PoiSearchResultRecycler.PoiItemView parentView, List items) {
        super();
        this.parentView = parentView;
        this.items = items;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return new SlimTextView(parent.getContext(), null)
                        .setSize(64, 24)
                        .setMarginBottom(10)
                        .setCornerRadius(4)
                        .setPaddingHV(1, Color.GRAY)
                        .backgroundColor(Color.WHITE)
                        .setTextSizeRes(R.dimen.main_subtitle)
                        .setCenter()
                        .textColor(Color.DKGRAY);
    }

    @Override
    public void bindView(View view, int position) {
        ((SlimTextView) view)
                .setText2(((PoiSearchResultRecycler.PoiSearchItem) items.get(position)).subtitle)
                .onClick(new TagClickListener(this, items, position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
