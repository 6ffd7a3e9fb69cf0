/*
 * Edits the user's first-aid card through five fields: blood type, height, weight, allergy and
 * medication, each given FirstAidClickListener with its own code from 0 to 4. onCreate builds one
 * picker sheet and one remark sheet, fills the height and weight labels the pickers can show, and
 * loads the card for GlobalState.user through FirstAidLoadCallback, or opens login when there is
 * no user. The card field holds the data being edited; submitCard sends it, creating it while it
 * has no id and updating it after that.
 */
package com.obvanex.carpool.activity.security;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.FirstAidCard;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.obvanex.carpool.widget.ButtonText;

import api.ApiClient;
import base.BaseActivity;
import app.GlobalState;
import picker.WheelPicker;
import retrofit2.Call;
import app.security.FirstAidClickListener;
import app.security.FirstAidIdCallback;
import app.security.FirstAidLoadCallback;
import app.security.FirstAidTextCallback;
import style.ViewHelper;
import app.ui.BaseSheet;
import app.ui.SlidingHeaderView;
import app.ui.SlimToast;
import app.cardcheck.BankCardUtil;

public class FirstAidCardActivity extends BaseActivity {
    public PickerView pickerView;
    public RemarkView remarkView;
    /**
     * heightOptions holds 250 labels from "1cm" to "250cm"; weightOptions holds 200 labels, the
     * last one open-ended.
     */
    public String[] heightOptions, weightOptions;
    public SlimActionText bloodTypeField;
    public SlimActionText heightField;
    public SlimActionText weightField;
    public SlimActionText allergyField;
    public SlimActionText medicationField;

    /**
     * Bottom sheet with a bold title, a wheel picker and a full-width confirm button; its parts
     * are public and final so other code can fill them in.
     */
    public final class PickerView extends BaseSheet {

        /** The screen this sheet belongs to. */
        public final FirstAidCardActivity activity = FirstAidCardActivity.this;
        public final SlimTextView titleText;
        public final WheelPicker picker;
        public final ButtonText confirmButton;

        public PickerView(Context ctx) {
            super(ctx, null);
            setPaddingAll(24).setBottomOffset(30);

            titleText = new SlimTextView(ctx, null)
                    .setBold().setTextSizeRes(2131100076);

            picker = new WheelPicker(ctx);
            picker.setItemTextSize(2131100075);
            // Blocks focus for the wheel's children, so none of its inner views can take focus.
            picker.setDescendantFocusability(WheelPicker.
                    FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, scrolling stops at the first and last items instead of looping
            // around.
            picker.setWrapSelectorWheel(false);
            picker.selectItem(0);

            confirmButton = new ButtonText(ctx, null);
            confirmButton.primary("确认提交");
            confirmButton.fullWidth();

            addChild(titleText).addChild(picker).addChild(confirmButton
                    .setMarginTop(20));
        }
    }

    /**
     * Sliding sheet for free text: a title, a single-line input capped at 100 characters, a
     * character counter and a confirm button.
     */
    public class RemarkView extends SlidingHeaderView {

        /** The screen this sheet belongs to. */
        public final FirstAidCardActivity activity = FirstAidCardActivity.this;
        public final SlimTextView titleText, counterText;
        public final SlimEditText remarkInput;
        public final ButtonText confirmButton;

        public RemarkView(Context ctx) {
            super(ctx, null);
            reset();

            SlimV container = new SlimV(ctx, null).fillWidth()
                    .setPaddingHorizontal(10).setMarginTop(24);
            titleText = new SlimTextView(ctx, null)
                    .setBold().setTextSizeRes(2131100076);

            remarkInput = new SlimEditText(ctx, null).singleLine()
                    .setStyleRes(2131100079);
            // The length filter drops any typing or paste past 100 characters, so the counter
            // never exceeds 100.
            remarkInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

            remarkInput.addTextChangedListener(new SlimEditText.TextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable edt) {
                    // Updates the counter on every change; 37 characters shows "37/100".
                    // counterText is assigned further down, but this only runs once text changes,
                    // after the constructor has finished.
                    int len = edt.length();
                    RemarkView.this.counterText.setText2(len + "/" + 100);
                    // 在记录时间后的三分钟内输入调试口令即可打开调试模式。
                    if (System.currentTimeMillis() - GlobalState.timestamp <= 60 * 3 * 1000
                            && BankCardUtil.equalsNullSafe(edt.toString(), "DEBUG_PASSCODE_PLACEHOLDER")) {
                        GlobalState.debugMode = true;
                        SlimToast tip = new SlimToast(getContext());
                        tip.message = "调试模式已打开";
                        tip.show();
                    }
                }
            });
            counterText = new SlimTextView(ctx, null)
                    .setTextColorRes(2131034341)
                    .setTextSizeRes(2131100081);

            confirmButton = new ButtonText(ctx, null);
            confirmButton.primary("确认提交");
            confirmButton.fullWidth();

            ViewHelper inputHelper = remarkInput.editHelper;
            // The 20 dp top margin is converted to pixels for this device's density.
            inputHelper.layoutParams.topMargin = ViewHelper.dpToPx(inputHelper.context, 20);
            // Right-aligns the counter under the input.
            counterText.textHelper.gravity = Gravity.END;
            container.addChild(titleText).addChild(remarkInput)
                    .addChild(counterText.setMarginTop(5))
                    .addChild(confirmButton.setMarginTop(20));
            addChild(container);
        }
    }

    /**
     * Sends act.card only when there is a non-empty token and a user, and opens login otherwise.
     * Both request paths hand the field and message to their callback.
     */
    public static void submitCard(FirstAidCardActivity act, SlimActionText field,
                                  String message) {
        if (!act.app.session.getToken().isEmpty() && GlobalState.user != null) {
            Call<IdResponse> request;
            ApiClient.ApiCallback<IdResponse> callback;
            // A card without an id is created under the user's id; one with an id is updated by
            // that id, each with its own callback type.
            if (act.card.getId() == null) {
                request = dependencies.apiService.createFirstAidCard(
                        GlobalState.user.id, act.card);
                callback = new FirstAidIdCallback(act, act, field, message);
            } else {
                request = dependencies.apiService.updateFirstAidCard(
                        act.card.getId(), act.card);
                callback = new FirstAidTextCallback(act, act, field, message);
            }
            request.enqueue(callback);
        } else {
            act.openLogin();
        }
    }

    /**
     * Starts as an empty card until the load request answers.
     */
    public FirstAidCard card = new FirstAidCard();
    /**
     * Twelve labels: A, B, AB and O, each alone and with + and −.
     */
    public static final String[] BLOOD_TYPES = {
            "A", "A+", "A-", "B", "B+", "B-", "AB", "AB+", "AB-", "O", "O+", "O-",
    };

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(2131427374);

        // Both sheets are built once per screen and kept in fields.
        pickerView = new PickerView(this);
        remarkView = new RemarkView(this);

        heightOptions = new String[250];
        // Index i holds the value i + 1, so index 0 is "1cm", index 249 is "250cm", and a height h
        // sits at index h − 1.
        for (int i = 0; i < heightOptions.length; i++) {
            heightOptions[i] = (i + 1) + "cm";
        }
        weightOptions = new String[200];
        for (int i = 0; i < weightOptions.length; i++) {
            // Only the last index, 199, gets the open-ended "200kg及以上" label; indices 0 to 198
            // read "1kg" to "199kg".
            if (i == weightOptions.length - 1) {
                weightOptions[i] = (i + 1) + "kg及以上";
            } else {
                weightOptions[i] = (i + 1) + "kg";
            }
        }

        bloodTypeField = findViewById(R.id.act_first_aid__bloodType);
        bloodTypeField.setLabelTextSize(2131100079);
        bloodTypeField.labelText.setText2("血型");
        bloodTypeField.resultText.setHint("请选择您的血型");
        bloodTypeField.setOnClickListener(new FirstAidClickListener(this, 0));

        heightField = findViewById(R.id.act_first_aid__height);
        heightField.setLabelTextSize(2131100079);
        heightField.labelText.setText2("身高");
        heightField.resultText.setHint("请选择您的身高");
        heightField.setOnClickListener(new FirstAidClickListener(this, 1));

        weightField = findViewById(R.id.act_first_aid__weight);
        weightField.setLabelTextSize(2131100079);
        weightField.labelText.setText2("体重");
        weightField.resultText.setHint("请选择您的体重");
        weightField.setOnClickListener(new FirstAidClickListener(this, 2));

        allergyField = findViewById(R.id.act_first_aid__allergy);
        allergyField.setLabelTextSize(2131100079);
        allergyField.labelText.setText2(getString(2131689501));
        // Unlike the first three fields, allergy and medication take their label and hint from
        // string resources, and set the hint through setResultHint.
        allergyField.setResultHint(getString(2131689647));
        allergyField.setOnClickListener(new FirstAidClickListener(this, 3));

        medicationField = findViewById(R.id.act_first_aid__medication);
        medicationField.setLabelTextSize(2131100079);
        medicationField.labelText.setText2(getString(2131689577));
        medicationField.setResultHint(getString(2131689648));
        medicationField.setOnClickListener(new FirstAidClickListener(this, 4));

        User.Data user = GlobalState.user;
        // Without a signed-in user there is no id to load a card for, so login opens instead.
        if (user == null) {
            openLogin();
        } else {
            dependencies.apiService.getFirstAidCard(user.id)
                    .enqueue(new FirstAidLoadCallback(this, this));
        }
    }
}
