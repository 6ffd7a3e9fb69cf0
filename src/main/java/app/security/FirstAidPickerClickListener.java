/*
 * Confirms a picker selection for blood type (mode 0), height (1) or weight (any other mode). It
 * writes the chosen text into the activity's card, submits the card with the target field and
 * value, and closes the popup without waiting for the response.
 */
package app.security;

import android.view.View;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;

public final class FirstAidPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstAidCardActivity.PickerView owner;

    public FirstAidPickerClickListener(FirstAidCardActivity.PickerView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            /*
             * 血型
             */
            case 0:
                // The selected value is an index into the displayed array that
                // FirstAidClickListener set for the same mode; for example, value 1 over the
                // entries {"A", "B"} yields "B". The field's on-screen text is not changed here.
                String bloodType = owner.picker.getDisplayedValues()[owner.picker.getValue()];
                owner.activity.card.setBlood_type(bloodType);
                FirstAidCardActivity.submitCard(
                        owner.activity,
                        owner.activity.bloodTypeField,
                        bloodType);
                owner.hidePopup();
                break;
            /*
             * 身高
             */
            case 1:
                String height = owner.picker.getDisplayedValues()[owner.picker.getValue()];
                owner.activity.card.setHeight(height);
                FirstAidCardActivity.submitCard(
                        owner.activity,
                        owner.activity.heightField,
                        height);
                owner.hidePopup();
                break;
            /*
             * 体重
             */
            default:
                String weight = owner.picker.getDisplayedValues()[owner.picker.getValue()];
                owner.activity.card.setWeight(weight);
                FirstAidCardActivity.submitCard(
                        owner.activity,
                        owner.activity.weightField,
                        weight);
                owner.hidePopup();
                break;
        }
    }
}
