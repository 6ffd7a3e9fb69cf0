/*
 * One click handler serves two lists, and the constructor that built it decides which. Action 0
 * forwards a tap on an action-sheet row to that row's own listener. Action 1 records a tapped
 * place-search result in the search history.
 */
package app.ui;

import android.view.View;

public final class DispatchClickListener implements View.OnClickListener {

    /**
     * Each constructor sets this tag together with matching types for target and item, so the
     * casts in onClick always fit the stored objects.
     */
    public final int action;

    public final Object target;

    public final Object item;


    public DispatchClickListener(ActionSheet.ItemAdapter adapter,
                                 ActionSheet.ActionItem item) {
        this.action = 0;
        this.target = adapter;
        this.item = item;
    }

    public DispatchClickListener(PoiResultAdapter adapter,
                                 PoiSearchResultRecycler.PoiSearchItem item) {
        this.action = 1;
        this.target = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ActionSheet.ItemAdapter adapter = (ActionSheet.ItemAdapter) this.target;
                ActionSheet.ActionItem actionItem = (ActionSheet.ActionItem) this.item;

                // The row's listener receives the sheet itself and a fixed 0 as its second
                // argument, not the row's position.
                actionItem.listener.onClick(adapter.sheet, 0);
                break;
            default:
                PoiResultAdapter poiAdapter = (PoiResultAdapter) this.target;
                PoiSearchResultRecycler.PoiSearchItem poiItem = (PoiSearchResultRecycler.PoiSearchItem) this.item;
                PoiSearchResultRecycler.PoiSearchHistoryRecorder recorder = poiAdapter.view.historyRecorder;
                // If the results view has no history recorder attached, the tap is ignored and
                // nothing is recorded.
                if (recorder != null) {
                    recorder.record(poiItem);
                }

                break;
        }
    }
}
