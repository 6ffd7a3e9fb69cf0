/*
 * Shows the signed-in user's emergency contacts in a list and opens a sliding form for adding,
 * editing or deleting one. onCreate wires the list to the shared contacts field, gives the bottom
 * button listener code 0, and requests the contacts for GlobalState.user through
 * EmergencyListCallback, or opens login when there is no user. showContactForm builds the form
 * widgets once, then fills them for a new contact or an existing one. validateInput checks the
 * form, and refreshContactList redraws the list and turns the bottom button off at three contacts.
 */
package com.obvanex.carpool.activity.security;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.EmergencyContact;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

import adapter.ClickDispatcher;
import adapter.DialogClickListener;
import base.BaseActivity;
import app.GlobalState;
import app.security.EmergencyContactClickListener;
import app.security.EmergencyListCallback;
import app.ui.ConfirmDialog;
import app.ui.SlidingHeaderView;
import app.ui.SlimToast;
import app.cardcheck.BankCardUtil;

import java.util.List;

public class EmergencyContactActivity extends BaseActivity {
    public static final int NO_INDEX = 0;

    public SlimRecyclerView contactList;
    /**
     * Read by the adapter's item count and by refreshContactList; getItemCount treats null as an
     * empty list.
     */
    public List<EmergencyContact> contacts;
    public ButtonText bottomButton;
    public SlimEditText mobileInput;
    public SlimEditText nameInput;

    public ButtonText addContactButton;
    public SlimH actionRow;

    public SlidingHeaderView formView;
    /**
     * Set only when the form opens for an existing contact; opening it for a new contact leaves
     * the earlier value in place.
     */
    public EmergencyContact selectedContact;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(2131427372);

        contactList = findViewById(R.id.act_security_emergency__list);
        contactList.setLinearLayout();
        // Supplies the row count, row views and binding to the adapter created below, all drawn
        // from contacts.
        contactList.itemFitter = new SlimRecyclerView.ItemFitter() {
            @Override
            public int getItemCount() {
                if (contacts == null) {
                    return 0;
                }
                return contacts.size();
            }

            @Override
            public View createView(ViewGroup group, int viewType) {
                ContactItemView view = new ContactItemView(group.getContext());
                return view.setMarginHorizontal(20)
                        .setMarginTop(24);
            }

            @Override
            public void bindView(View container, int pos) {
                ContactItemView view = (ContactItemView) container;
                EmergencyContact contact = contacts.get(pos);
                view.mobileText.setText2(contact.getMobile());
                view.nameText.setText2(contact.getName());
                // A fresh dispatcher on each bind ties the click to the contact shown now, so a
                // row view bound again never keeps its earlier contact.
                view.setOnClickListener(new ClickDispatcher(view, contact));
            }
        };
        // The adapter is created after itemFitter is assigned and gets its rows through it.
        contactList.setAdapter(contactList.new SlimAdapter(null));

        bottomButton = findViewById(R.id.act_security_emergency__add);
        // Height 44 with corner radius 22, half the height, gives the button fully rounded ends.
        bottomButton.setTextSizeRes(2131100077)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 44).setCornerRadius(22)
                .setMarginBottom(30)
                .onClick(new EmergencyContactClickListener(this, 0));

        User.Data user = GlobalState.user;
        // With no signed-in user there is no id to load contacts for, so login opens instead of
        // the request.
        if (user == null) {
            openLogin();
        } else {
            dependencies.apiService.getEmergencyContacts(user.id)
                    .enqueue(new EmergencyListCallback(this, this));
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a two-second toast and
     * returns false. Example: a valid mobile equal to the session's own number with an empty name
     * shows only the own-number message.
     */
    public final boolean validateInput() {
        SlimToast notification;

        String mobile = mobileInput.getTextString();
        if (!BankCardUtil.matchesMobile(mobile, false)) {
            notification = new SlimToast(this);
            notification.message = getString(2131689650);
        } else if (app.session.getMobile().equals(mobileInput.getTextString())) {
            notification = new SlimToast(this);
            notification.message = "不能使用本人的手机号";
        }else if (nameInput.getTextString().isEmpty()) {
            notification = new SlimToast(this);
            notification.message = "称谓是必填项";
        } else {
            return true;
        }
        // Shared tail for the three failure branches; only the message differs between them.
        notification.setDuration(2000);
        notification.show();
        return false;
    }

    public final void showContactForm(EmergencyContact contact) {
        // Both a user and a non-empty token are needed; otherwise a notice is shown and the form
        // never opens.
        if (GlobalState.user == null || app.session.getToken().isEmpty()) {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.messageText.setText2("请先注册成为平台用户").show();
            dlg.setPositiveButton("好的", new DialogClickListener(this));
            // Not cancelable, so the dialog closes only through its "好的" button and its
            // DialogClickListener.
            dlg.cancelable = false;
            dlg.show();
            return;
        }

        // Each widget is built on the first call only; later calls reuse it and keep only what the
        // contact branch below resets.
        if (nameInput == null) {
            nameInput = new SlimEditText(this, null)
                    .setStyleRes(2131100079);
            nameInput.setHint("请填写紧急联系人称谓");
            nameInput.setGravity(Gravity.END);
        }
        if (mobileInput == null) {
            mobileInput = new SlimEditText(this, null)
                    .setStyleRes(2131100079);
            mobileInput.setHint("请填写紧急联系人手机号");
            mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            mobileInput.setGravity(Gravity.END);
        }
        if (addContactButton == null) {
            addContactButton = new ButtonText(this, null);
            addContactButton.primary("创建联系人");
            addContactButton.fullWidth();
            // The listener codes separate the buttons: 1 here for create, 2 for delete and 3 for
            // edit below.
            addContactButton.setClickListener(new EmergencyContactClickListener(
                    this, 1));
        }
        if (actionRow == null) {
            actionRow = new SlimH(this, null).matchParent();
            ButtonText deleteButton = new ButtonText(this, null);
            deleteButton.secondary("删除联系人");
            deleteButton.setClickListener(new EmergencyContactClickListener(
                    this, 2));
            ButtonText saveButton = new ButtonText(this, null);
            saveButton.primary("编辑联系人");
            saveButton.setClickListener(new EmergencyContactClickListener(
                    this, 3));
            actionRow.addView(deleteButton);
            // Weight 1 gives the edit button all the width the delete button leaves free.
            actionRow.addWithWeight(
                    saveButton.setMarginHorizontal(10), 1.0f);
        }
        // The form places mobileInput, nameInput, addContactButton and actionRow, so the blocks
        // above must run first to make sure none of them is null.
        if (formView == null) {
            formView = new SlidingHeaderView(this, null);
            formView.reset();
            SlimV container = new SlimV(this, null).fillWidth().setMarginTop(24)
                    .setPaddingHorizontal(10);
            container.addChild(new SlimTextView(this, null)
                    .setText2("紧急联系人")
                    .setTextSizeRes(2131100075)
                    .setBold())
                    .addChild(new SlimTextView(this, null)
                            .setText2("紧急联系人可授权查看你的行程信息，"
                                    + "请添加信任的家人或好友。")
                            .setTextSizeRes(2131100081));
            container.addChild(new SlimH(this, null).matchParent().setMarginTop(36)
                    .append(new SlimTextView(this, null)
                            .setText2("手机号")
                            .setTextSizeRes(2131100079))
                    .addWithWeight(mobileInput, 1.0f));
            container.addChild(new SlimHDivider(this, null).setTopGap(20));
            container.addChild(new SlimH(this, null).matchParent()
                    .append(new SlimTextView(this, null)
                            .setText2("称谓")
                            .setTextSizeRes(2131100079))
                    .addWithWeight(nameInput, 1.0f));
            container.addChild(addContactButton.setMarginTop(30))
                    .addChild(actionRow.setMarginTop(30));
            formView.addChild(container);
        }
        // A null contact means create mode: fields cleared, create button shown, delete/edit row
        // hidden; otherwise the row shows instead.
        if (contact == null) {
            nameInput.setText(null, true);
            mobileInput.setText(null, true);
            mobileInput.focus();
            addContactButton.show();
            actionRow.hide();
        } else {
            // Records which contact the form is editing.
            selectedContact = contact;
            mobileInput.setText(contact.getMobile(), true);
            mobileInput.focus();
            nameInput.setText(contact.getName(), true);
            actionRow.show();
            addContactButton.hide();
        }
        // The popup opens in both modes after its contents are set.
        formView.showPopup();
    }

    /**
     * One list row: the mobile number takes the spare width, followed by the name and a 22×22
     * arrow, with a divider inset by 20 below.
     */
    public final class ContactItemView extends SlimV {
        /** The screen this row belongs to. */
        public final EmergencyContactActivity outer = EmergencyContactActivity.this;
        public SlimTextView nameText, mobileText;

        public ContactItemView(Context ctx) {
            super(ctx, null);
            fillWidth();
            SlimH row = new SlimH(ctx, null).matchParent();
            mobileText = new SlimTextView(ctx, null)
                    .setTextSizeRes(2131100079);
            nameText = new SlimTextView(ctx, null)
                    .setTextSizeRes(2131100079);
            SlimImageView arrow = new SlimImageView(ctx, null);
            arrow.setImageResource(2131165358);
            // Weight 1 on the mobile text pushes the name and arrow to the end of the row.
            row.addWithWeight(mobileText, 1.0f).append(nameText)
                    .append(arrow.setSize(22, 22).setMarginStart(6));
            addView(row);
            addChild(new SlimHDivider(ctx, null).setInset(20));
        }
    }

    /**
     * Redraws every row, then enforces the limit of three: with 0 to 2 contacts the button is
     * normal, and after adding a third, size 3 disables it.
     */
    public static void refreshContactList(EmergencyContactActivity act) {
        act.contactList.getAdapter().notifyDataSetChanged();
        if (act.contacts.size() < 3) {
            act.bottomButton.setNormal();
        } else {
            act.bottomButton.setDisabled();
        }
    }

    /** Runs before the screen closes for a visitor: the login opens, so the user can sign up. */
    public void beforeExit() {
        openLogin();
    }
}
