/*
 * Confirms the remark popup. Mode 0 saves the text as the allergy entry and any other mode saves
 * it as the medication entry; each writes it into the card, submits the card with the matching
 * field and closes the popup.
 */
package app.security;

import android.view.View;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;

public final class FirstAidTextClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstAidCardActivity.RemarkView owner;

    public FirstAidTextClickListener(FirstAidCardActivity.RemarkView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            /*
             * 过敏史
             */
            case 0:
                // The text is taken as is, so an empty input is stored and submitted too, and the
                // popup closes before the server answers.
                owner.activity.card.setAllergic_reaction(owner.remarkInput.getTextString());
                FirstAidCardActivity.submitCard(
                        owner.activity,
                        owner.activity.allergyField,
                        owner.remarkInput.getTextString());
                owner.hidePopup();
                break;
            /*
             * 服药史
             */
            default:
                owner.activity.card.setMedical_history(owner.remarkInput.getTextString());
                FirstAidCardActivity.submitCard(owner.activity,
                        owner.activity.medicationField,
                        owner.remarkInput.getTextString());
                owner.hidePopup();
                break;
        }

    }
}
