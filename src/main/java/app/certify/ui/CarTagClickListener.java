/*
 * Serves as one click handler for two different lists: the province column of a licence-plate
 * picker and the tag chips of a trip feedback form. Each constructor fixes mode and stores its
 * arguments in shared Object fields, and onClick casts them back by that mode. The field types
 * therefore only hold for the constructor that built the listener. A province click rewrites the
 * plate and redraws the old and new rows; a tag click records the chip's state and, on a check,
 * clears the other tag list.
 */
package app.certify.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cancelorder.TripFeedbackView.FeedbackForm;
import app.cancelorder.TripFeedbackView.FeedbackForm.TagItemFitter;

import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo;
import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo.ProvinceItemFitter;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.Tag;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.cardcheck.BankCardUtil;
import widget.CheckableTagView;

import java.util.HashMap;
import java.util.List;

/**
 * Needed for the casts back to List<Tag> and HashMap in onClick, which the compiler cannot check.
 */
@SuppressWarnings("unchecked")
public final class CarTagClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object view;
    public final Object data;
    public final int position;
    public final SlimRecyclerView list;
    public final Object extra;

    public CarTagClickListener(TagItemFitter fitter,
                               CheckableTagView view,
                               List<Tag> feedTags,
                               int position,
                               SlimRecyclerView parent,
                               List<Tag> filtered) {
        // Mode 1 is not a named case, so these listeners take the default branch of onClick.
        this.mode = 1;
        this.target = fitter;
        this.view = view;
        this.data = feedTags;
        this.position = position;
        this.list = parent;
        this.extra = filtered;
    }

    public CarTagClickListener(ProvinceItemFitter target,
                               int position,
                               SlimTextView view,
                               Car.Create.Request data,
                               SlimEditText extra,
                               SlimRecyclerView list) {
        this.mode = 0;
        this.target = target;
        this.position = position;
        this.view = view;
        this.data = data;
        this.extra = extra;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ProvinceItemFitter fitter = (ProvinceItemFitter) target;
                int position = this.position;
                SlimTextView textView = (SlimTextView) this.view;
                Car.Create.Request data = (Car.Create.Request) this.data;
                SlimEditText editText = (SlimEditText) this.extra;
                RecyclerView list = this.list;

                DetailInfo detailInfo = fitter.detailInfo;
                // The old selection is read before it is overwritten so that both rows can be
                // refreshed below. With row 3 selected and row 7 tapped, rows 3 and 7 are
                // notified; tapping the selected row notifies it twice.
                int index = detailInfo.selectedIndex;
                detailInfo.selectedIndex = position;
                // The province shown is the plateProvinces value stored under this row's position.
                textView.setText2(((HashMap<Integer, String>) BankCardUtil.plateProvinces).get(position));
                // The text view must be updated first because the plate is built from it: the
                // province text followed by whatever is typed in the edit field.
                data.setLicense_plate(textView.getText() +
                        editText.getEditableText().toString());
                RecyclerView.Adapter<?> adapter = list.getAdapter();
                adapter.notifyItemChanged(index);
                adapter.notifyItemChanged(position);
                detailInfo.provincePicker.close();
                break;
            }
            default: {
                TagItemFitter fitter = (TagItemFitter) target;
                CheckableTagView tagView = (CheckableTagView) this.view;
                List<Tag> feedTags = (List<Tag>) this.data;
                int position = this.position;
                SlimRecyclerView parent = this.list;
                List<Tag> filtered = (List<Tag>) this.extra;

                if (tagView.isChecked()) {
                    feedTags.get(position).setState(true);
                    FeedbackForm vh = fitter.form;
                    // Whichever of the form's two tag lists did not get the click is passed, with
                    // filtered, to clearChecked.
                    SlimRecyclerView anotherList = parent ==
                            vh.goodTags ? vh.badTags : vh.goodTags;
                    FeedbackForm.clearChecked(vh, anotherList, filtered);
                }
                else {
                    // Unchecking only clears this tag's state; the other list is left as it is.
                    feedTags.get(position).setState(false);
                }
            }
        }
    }
}
