/*
 * Mirrors each weekday checkbox into the activity's selectedDays array at the index given to the
 * constructor, so the array always holds the boxes' last checked states.
 */
package adapter;

import android.widget.CompoundButton;

import com.obvanex.carpool.activity.driver.CommonRouteCreateActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CommonRouteCreateActivity.WeekdayAdapter holder;
    public final int position;

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked) {
        CommonRouteCreateActivity.WeekdayAdapter adapter = this.holder;
        int index = this.position;
        // The index must lie inside selectedDays, or the write throws.
        adapter.activity.selectedDays[index] = checked;
    }

    public CheckedChangeListener(CommonRouteCreateActivity.WeekdayAdapter adapter, int index) {
        holder = adapter;
        position = index;
    }
}
