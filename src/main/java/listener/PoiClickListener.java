package listener;

import android.view.View;

import com.obvanex.carpool.activity.shared.FromAndToInputActivity;

/**
 * A tap on a result row (0) or on a commute row's main line (1) chooses that place for the field
 * the list belongs to.
 */
public final class PoiClickListener implements View.OnClickListener {
    public final FromAndToInputActivity.PoiAdapter adapter;
    public final FromAndToInputActivity.PoiEntry entry;
    public final int mode;

    public PoiClickListener(FromAndToInputActivity.PoiAdapter adapter,
            FromAndToInputActivity.PoiEntry entry, int mode) {
        this.adapter = adapter;
        this.entry = entry;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        adapter.selectEntry(entry);
    }
}
