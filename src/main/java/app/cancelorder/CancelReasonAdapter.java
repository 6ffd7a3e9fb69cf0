/*
 * Feeds a SlimRecyclerView with one non-clickable TipView per tag of a TripFeedbackView, each
 * showing that tag's text. The count and texts are read from cancelView.tags each time they are
 * needed, so the list follows that collection's contents when the rows are bound.
 */
package app.cancelorder;

import android.view.View;
import android.view.ViewGroup;

import app.ui.TipView;
import widget.CheckableTagView;
import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewStyler;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

/**
 * 标签列表的 RecyclerView 适配器
 */
public class CancelReasonAdapter extends SlimRecyclerView.ItemFitter {
    public final TripFeedbackView cancelView;

    @Override
    public void bindView(View tipView, int position) {
        TipView cancelReasonView = (TipView) tipView;
        // Every row is marked checked, whatever its position.
        cancelReasonView.setChecked(true);
        String reason = cancelView.tags.get(position).getText();
        TextViewBuilder builder = cancelReasonView.builder;
        builder.view.setText(reason);
    }

    @Override
    public int getItemCount() {
        return cancelView.tags.size();
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        TipView tipView = new TipView(parent.getContext());
        tipView.setClickable(false);
        TextViewBuilder builder = tipView.setInset(10).builder;
        // The minimum width of 90 dp is converted to pixels with the builder's context.
        builder.view.setMinWidth(ViewStyler.dpToPx(builder.context, 90));
        // The cast requires the TipView's inner view to be a CheckableTagView, which is then given
        // style 0 and returned as the row view.
        return ((CheckableTagView) builder.view).style(0);
    }

    public CancelReasonAdapter(TripFeedbackView cancelView) {
        this.cancelView = cancelView;
    }
}
