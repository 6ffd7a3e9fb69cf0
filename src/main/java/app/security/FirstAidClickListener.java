/*
 * Opens the editor for one first-aid card field. Modes 0 to 2 set up the shared number picker for
 * blood type, height or weight, and the other modes set up the shared remark text view for
 * allergies (3) or medication (default). Each open reloads the options, preselects the field's
 * current text and rebinds the confirm button to a listener carrying the same field index, so one
 * popup serves every field. Saving happens only in those confirm listeners, not here.
 */
package app.security;

import android.view.View;
import android.widget.NumberPicker;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;
import com.obvanex.carpool.common.widget.base.SlimEditText;

import util.StringUtil;

public final class FirstAidClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstAidCardActivity activity;

    public FirstAidClickListener(FirstAidCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            /*
             * 血型
             */
            case 0: {
                FirstAidCardActivity.PickerView pickerView = activity.pickerView;
                String current = activity.bloodTypeField.getResultText().toString();
                pickerView.titleText.setText2("您的血型是...");
                NumberPicker picker = pickerView.picker;
                // Displayed values are cleared before the range changes because the picker needs
                // its displayed array to cover every value in the range. Keeping the previous
                // field's shorter array while raising the maximum would break that rule.
                picker.setDisplayedValues(null);
                // The maximum is the length minus one, so picker value i is the index into the
                // options; this relies on the picker's minimum being 0.
                picker.setMaxValue(FirstAidCardActivity.BLOOD_TYPES.length - 1);
                picker.setDisplayedValues(FirstAidCardActivity.BLOOD_TYPES);
                // An empty field starts the picker on "O".
                if (StringUtil.isEmpty(current)) {
                    current = "O";
                }
                // preselect the current value if it is one of the options
                for (int i = 0; i < FirstAidCardActivity.BLOOD_TYPES.length; i++) {
                    // If the text matches no option, no value is set here and the picker keeps the
                    // position left from the previous open, limited to the new range.
                    if (FirstAidCardActivity.BLOOD_TYPES[i].equals(current)) {
                        pickerView.picker.setValue(i);
                        break;
                    }
                }
                // Mode 0 in FirstAidPickerClickListener reads the selected entry back and saves it
                // as the blood type.
                pickerView.confirmButton
                        .setClickListener(new FirstAidPickerClickListener(pickerView, 0));
                pickerView.showPopup();
                break;
            }
            /*
             * 身高
             */
            case 1: {
                FirstAidCardActivity.PickerView pickerView = activity.pickerView;
                String current = activity.heightField.getResultText().toString();
                pickerView.titleText.setText2("您的身高是...");
                NumberPicker picker = pickerView.picker;
                picker.setDisplayedValues(null);
                // Height options come from the activity instance rather than a static table. With
                // an empty field, the picker starts on "170cm" if that entry exists.
                picker.setMaxValue(pickerView.activity.heightOptions.length - 1);
                picker.setDisplayedValues(pickerView.activity.heightOptions);
                if (StringUtil.isEmpty(current)) {
                    current = "170cm";
                }
                for (int i = 0; i < pickerView.activity.heightOptions.length; i++) {
                    if (pickerView.activity.heightOptions[i].equals(current)) {
                        pickerView.picker.setValue(i);
                        break;
                    }
                }
                pickerView.confirmButton
                        .setClickListener(new FirstAidPickerClickListener(pickerView, 1));
                pickerView.showPopup();
                break;
            }
            /*
             * 体重
             */
            case 2: {
                FirstAidCardActivity.PickerView pickerView = activity.pickerView;
                String current = activity.weightField.getResultText().toString();
                pickerView.titleText.setText2("您的体重是...");
                NumberPicker picker = pickerView.picker;
                picker.setDisplayedValues(null);
                // Weight follows the same steps and defaults to "60kg" when the field is empty.
                picker.setMaxValue(pickerView.activity.weightOptions.length - 1);
                picker.setDisplayedValues(pickerView.activity.weightOptions);
                if (StringUtil.isEmpty(current)) {
                    current = "60kg";
                }
                for (int i = 0; i < pickerView.activity.weightOptions.length; i++) {
                    if (pickerView.activity.weightOptions[i].equals(current)) {
                        pickerView.picker.setValue(i);
                        break;
                    }
                }
                pickerView.confirmButton
                        .setClickListener(new FirstAidPickerClickListener(pickerView, 2));
                pickerView.showPopup();
                break;
            }
            /*
             * 过敏史
             */
            case 3: {
                FirstAidCardActivity.RemarkView remarkView = activity.remarkView;
                String current = activity.allergyField.getResultText().toString();
                // Title and hint come from string resources. The input is prefilled with the
                // field's current text, so confirming without edits resubmits the same value.
                remarkView.titleText.setTextRes(2131689501);
                SlimEditText input = remarkView.remarkInput;
                SlimEditText hinted = input.withHint(input.getContext().getString(2131689647));
                hinted.setText(current, true);
                hinted.refresh();
                // Text mode 0 saves into the allergy field.
                remarkView.confirmButton
                        .setClickListener(new FirstAidTextClickListener(remarkView, 0));
                remarkView.showPopup();
                break;
            }
            /*
             * 服药史
             */
            default: {
                // Medication uses the same remark view with its own title and hint resources and
                // confirm mode 1.
                FirstAidCardActivity.RemarkView remarkView = activity.remarkView;
                String current = activity.medicationField.getResultText().toString();
                remarkView.titleText.setTextRes(2131689577);
                SlimEditText input = remarkView.remarkInput;
                SlimEditText hinted = input.withHint(input.getContext().getString(2131689648));
                hinted.setText(current, true);
                hinted.refresh();
                remarkView.confirmButton
                        .setClickListener(new FirstAidTextClickListener(remarkView, 1));
                remarkView.showPopup();
                break;
            }
        }
    }
}
