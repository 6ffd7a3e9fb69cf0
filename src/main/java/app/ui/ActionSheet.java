/*
 * Builds a sheet titled with a fixed heading above a four-column grid of icon-and-label actions.
 * Callers queue actions with addItem, each holding an icon resource, a title and a dialog click
 * listener. When the sheet is shown, setupRecycler installs an adapter that reads the live items
 * list, binds it to the grid and opens the popup through the base class. Each item's tap goes
 * through a DispatchClickListener built from the adapter and the item.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import adapter.AdapterBinder;
import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import widget.SlimDialog;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends BaseSheet {
    public final List<ActionItem> items;
    public final SlimRecyclerView recyclerView;

    public ActionSheet(Context context) {
        super(context, null);
        setStroke(24).setBorder(24);

        addChild(new SlimTextView(context, null)
                .setText2("更多操作")
                .setBold()
                .setTextSizeRes(R.dimen.main_title));

        SlimRecyclerView recycler = new SlimRecyclerView(context, null);
        recycler.setGridColumns(4);
        recyclerView = recycler.matchParent();
        addChild(recyclerView.setMarginTop(36));

        items = new ArrayList<>();
    }

    @Override
    public SlimV wrapContent() {
        // Both this override and showPopup route through setupRecycler, so either call rebuilds
        // the adapter and opens the popup.
        setupRecycler();
        return this;
    }

    @Override
    public SlimDialog showPopup() {
        setupRecycler();
        return this;
    }

    public ActionSheet setupRecycler() {
        SlimRecyclerView recycler = recyclerView;
        // The adapter reads items by position on every bind and reports items.size() as its count,
        // so the grid holds exactly the actions added so far.
        recycler.itemFitter = new ItemAdapter() {
            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new ActionItemView(parent.getContext());
            }

            @Override
            public void bindView(View view, int position) {
                ActionItem item = items.get(position);
                ActionItemView itemView = (ActionItemView) view;
                itemView.setInsetEdges(item.icon, 24, 24, 12);
                itemView.setText3(item.title);
                itemView.onClick(new DispatchClickListener(this, item));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        AdapterBinder.bind(recycler, null);
        // Calls the base showPopup directly; calling this class's own showPopup here would
        // re-enter setupRecycler.
        super.showPopup();
        return this;
    }

    public ActionSheet addItem(int icon, CharSequence title, DialogInterface.OnClickListener listener) {
        ActionItem item = new ActionItem();
        item.icon = icon;
        item.title = title;
        item.listener = listener;
        items.add(item);
        return this;
    }

    /**
     * Fitter of the sheet's item list; item clicks reach the sheet through it.
     */
    public abstract class ItemAdapter extends SlimRecyclerView.ItemFitter {
        public final ActionSheet sheet = ActionSheet.this;
    }

    public static class ActionItem {
        public int icon;
        public CharSequence title;
        public DialogInterface.OnClickListener listener;
    }

    public static class ActionItemView extends SlimTextView {
        public ActionItemView(Context context) {
            super(context, null);
            setTextSizeRes(R.dimen.main_subtitle)
                    .setMarginBottom(36);
        }

        @Override
        public SlimTextView setText2(CharSequence text) {
            super.setText2(text);
            return this;
        }

        /**
         * Sets the label through the base setText2 but returns ActionItemView, so bindView can
         * keep chaining on the subclass type.
         */
        public ActionItemView setText3(CharSequence text) {
            super.setText2(text);
            return this;
        }
    }
}
