/*
 * Binds rows of the result list from the owning recycler's poiItems. History rows (type 1) show
 * the plain name with a history icon and a tag colour; other rows show the keyword-highlighted
 * title with a search icon. Every row gets its subtitle and a DispatchClickListener. An item with
 * children gets a nested four-column grid of SubPoiAdapter chips, and the row's view tag remembers
 * that grid so a reused row can drop it before rebinding.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.ui.PoiSearchResultRecycler.PoiItemView;
import app.ui.PoiSearchResultRecycler.PoiSearchItem;
import app.ui.builders.ViewStyler;
import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import java.util.List;

public class PoiResultAdapter extends SlimRecyclerView.ItemFitter {
    public final PoiSearchResultRecycler view;

    public PoiResultAdapter(PoiSearchResultRecycler view) {
        super();
        this.view = view;
    }

    @Override
    public View createView(ViewGroup parent, int type) {
        return view.new PoiItemView(parent.getContext());
    }

    @Override
    public void bindView(View view, int position) {
        List<PoiSearchItem> items = this.view.poiItems;
        PoiSearchItem item = items.get(position);

        PoiItemView titleView = (PoiItemView) view;
        int itemType = item.type;
        if (itemType == 1) {
            titleView.titleView.setText2(item.name)
                    .setMarginEdges(R.drawable.ic_history, 15, 15, 10)
                    .setTagValue(Color.parseColor("#C1C0C9"));
        } else {
            titleView.titleView
                    .setText2(item.highlightedTitle)
                    .setMarginEdges(R.drawable.ic_search, 15, 15, 10);
        }
        titleView.subtitleView.setText2(item.subtitle);
        titleView.styler.view.setOnClickListener(new DispatchClickListener(this, item));
        // Rows are reused, so a grid attached for an earlier item is detached and the tag cleared
        // first; otherwise a row without children would still show the old chips.
        Object oldGrid = titleView.getTag();
        if (oldGrid instanceof SlimRecyclerView) {
            View grid = (View) oldGrid;
            if (grid.getParent() instanceof ViewGroup) {
                ((ViewGroup) grid.getParent()).removeView(grid);
            }
            titleView.setTag(null);
        }
        List<PoiSearchItem> children = item.children;
        if (children != null && children.size() > 0) {
            SlimRecyclerView childRecycler = new SlimRecyclerView(titleView.context, null);
            childRecycler.setGridColumns(4);
            SlimRecyclerView subRecycler = childRecycler.matchParent();
            subRecycler.itemFitter = new SubPoiAdapter(titleView, children);
            subRecycler.setAdapter(subRecycler.new FitterAdapter(null));
            ViewStyler styler = subRecycler.setMarginTop(12).styler;
            styler.params.setMarginStart(ViewStyler.dpToPx(styler.context, 22));
            // With a child grid the row's bottom margin is 0 and the grid's own 12 top margin
            // separates them; a plain row keeps 24.
            titleView.setMarginBottom(0);
            titleView.addChild((SlimRecyclerView) styler.view);
            titleView.setTag(styler.view);
        } else {
            titleView.setMarginBottom(24);
        }
    }

    @Override
    public int getItemCount() {
        List<PoiSearchItem> items = this.view.poiItems;
        // A null list, which a search sets when the response has no POI list, counts as empty.
        return items == null ? 0 : items.size();
    }
}
