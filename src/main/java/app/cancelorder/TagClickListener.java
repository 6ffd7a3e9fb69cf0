/*
 * Click handler with two modes chosen by the constructor. The tag-grid mode rotates a tag list so
 * another batch comes to the front, then refreshes the grid. The search mode records the clicked
 * result in its owner's search history.
 */
package app.cancelorder;

import android.view.View;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import java.util.Collections;
import java.util.List;

import app.ui.PoiSearchResultRecycler;
import app.ui.SubPoiAdapter;

public final class TagClickListener implements View.OnClickListener {
    public final int mode;

    public final List list;
    public final int position;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case (0x00): {
                SlimRecyclerView tagList = (SlimRecyclerView) target;
                // Rotates left by position: [a,b,c,d,e] with position 2 becomes [c,d,e,a,b]. Then
                // the grid cells 0 to position-1 are refreshed.
                Collections.rotate(list, -position);
                tagList.getAdapter().notifyItemRangeChanged(0, position);
                break;
            }

            case (0x01): {
                SubPoiAdapter adapter = (SubPoiAdapter) target;
                PoiSearchResultRecycler.PoiSearchHistoryRecorder recorder =
                        adapter.parentView.getOwner().historyRecorder;
                // When the owner has no recorder, nothing is recorded.
                if (recorder != null)
                    recorder.record((PoiSearchResultRecycler.PoiSearchItem) list.get(position));
                break;
            }

        }
    }

    public TagClickListener(List list, int position, SlimRecyclerView tagList) {
        this.mode = 0x00;
        this.list = list;
        this.position = position;
        this.target = tagList;
    }

    public TagClickListener(SubPoiAdapter adapter, List list, int position) {
        this.mode = 0x01;
        this.target = adapter;
        this.list = list;
        this.position = position;
    }
}
