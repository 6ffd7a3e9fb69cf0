/*
 * Lets the user bind a bank card for withdrawals, or view and unbind the bound card. onResume asks
 * for the user's cards: with none, resetState gives a fresh currentCard and shows the entry form;
 * otherwise showBoundCard shows the first card. Submitting checks the name and ID number unless
 * the user is certified, writing both into currentCard, and then starts an asynchronous check of
 * the card number. checkCardBin accepts only valid debit cards whose bank code appears in
 * bankList, which onCreate loads. The SubmitListener result either sends currentCard to
 * createBankCard or re-enables the button and shows the toast message set by the failed check.
 */
package com.obvanex.carpool.activity.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Bank;
import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;

import actions.CardQueryCallback;
import actions.FocusChangeAction;
import actions.ViewClickAction;

import adapter.AdapterBinder;
import adapter.DialogClickListener;

import base.BaseActivity;

import callback.BankCardCallback;

import app.cardcheck.BankCardUtil;

import app.bankcard.AuthDialog;

import app.passenger.handlers.IndexedClickListener;

import app.ui.builders.ViewStyler;

import network.ApiHandlers;

import app.GlobalState;

import app.ui.ConfirmDialog;
import app.ui.SlidingHeaderView;
import app.ui.SlimToast;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Set by resetState for certified users. When true, the submit path skips the name and ID
     * checks.
     */
    public boolean isCertified = false;

    /**
     * The card being entered, or the bound card from onResume. It is null until that reply
     * arrives, and the form checks write the name and ID number into it before it is sent.
     */
    public BankCard.Data currentCard;

    public AuthDialog authDialog;

    /**
     * resetState expands bankLayout and calls setBorderless on bankSelectedLayout; showBoundCard
     * does the reverse.
     */
    public SlimV bankLayout; // 绑定前
    public SlimV bankSelectedLayout; // 绑定后

    public SlimEditText nameInput;
    public SlimTextView nameError;
    public SlimEditText idInput;
    public SlimTextView idError;
    public SlimEditText cardNumberInput;
    public SlimTextView cardNumberError;
    public SlimEditText mobileInput;
    public SlimTextView mobileError;

    public SlimH submitRow;
    public SlimHDivider submitDivider;

    public SlimTextView bankNameText;

    /**
     * Toast shown when a submit check fails; each check sets its message before reporting failure.
     */
    public SlimToast tipHelper;

    public SlimXCheckBox agreementCheckBox;

    public SlidingHeaderView bankPicker;
    /**
     * Banks for the "instant-pay" channel. The list is empty until getBanks returns, and until
     * then checkCardBin finds no supported bank.
     */
    public List<Bank> bankList;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_bank_card);

        bankLayout = findViewById(R.id.bank_layout);
        bankSelectedLayout = findViewById(R.id.bank_selected_layout);

        tipHelper = new SlimToast(this);

        nameInput = findViewById(R.id.name_input);
        nameError = findViewById(R.id.name_error);
        // The codes 0 to 3 tell FocusChangeAction which field is involved: name, ID, card number
        // and mobile.
        nameInput.setOnFocusChangeListener(new FocusChangeAction(this, 0));

        idInput = findViewById(R.id.id_input);
        idError = findViewById(R.id.id_error);
        idInput.setOnFocusChangeListener(new FocusChangeAction(this, 1));

        cardNumberInput = findViewById(R.id.card_number_input);
        cardNumberError = findViewById(R.id.card_number_error);
        cardNumberInput.setOnFocusChangeListener(new FocusChangeAction(this, 2));

        submitRow = findViewById(R.id.submit_row);
        submitDivider = findViewById(R.id.submit_divider);

        // The submit row stays hidden until checkCardBin gets a valid debit card back, whether or
        // not its bank is supported.
        setSubmitEnabled(false);

        bankNameText = findViewById(R.id.bank_name_text);

        mobileInput = findViewById(R.id.mobile_input);
        mobileError = findViewById(R.id.mobile_error);
        mobileInput.setOnFocusChangeListener(new FocusChangeAction(this, 3));

        agreementCheckBox = findViewById(R.id.agreement_check);
        agreementCheckBox.setIconSize(22, 22);

        final SlimTextView agreementMainText = agreementCheckBox
                .getMainTextView()
                .setTextSizeRes(R.dimen.px10);
        agreementMainText.appendText("我已阅读并同意");

        final SlimTextView agreementTipText = agreementMainText
                .setTextColorRes(R.color.color4)
                .setClickAction(new ViewClickAction(this, 0));
        agreementTipText.appendText("绑卡支付相关协议");
        agreementTipText
                .setClickAction(new ViewClickAction(this, 1))
                .setTextColorRes(R.color.color12);

        bankList = new ArrayList<>();

        // Requested once per screen; the reply replaces bankList with the supported banks.
        BaseActivity.apiClient.service.getBanks("instant-pay").enqueue(new ApiHandlers.ApiCallback(this) {
            @Override
            public void onSuccess (Object data) {
                final ListWrapper wrapper = (ListWrapper) data;

                super.onSuccess(wrapper);

                bankList = wrapper.getData();
            }
        });
    }

    @Override
    public void onResume () {
        super.onResume();

        // Runs on every resume, so returning to the screen reads the bound card again.
        BaseActivity.apiClient.service.getBankCards(GlobalState.user.id).enqueue(new ApiHandlers.ApiCallback(this) {
            @Override
            public void onSuccess (Object data) {
                final List<BankCard.Data> list = (List<BankCard.Data>) data;

                super.onSuccess(list);

                // Only the first card is used; an empty list resets the form for binding.
                if (list.size() == 0) {
                    resetState(BindBankCardActivity.this);
                } else {
                    currentCard = list.get(0);

                    showBoundCard(currentCard);
                }
            }
        });
    }

    public void onClickSelectBankLayout (final View view) {
        // Hides the soft keyboard of whichever view has focus; getCurrentFocus can be null when no
        // view holds focus.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Built once and reused, so later taps only show it again. getItemCount reads the bankList
        // field itself, so it uses whichever list the field holds at that moment.
        if (bankPicker == null) {
            bankPicker = new SlidingHeaderView(this, null);
            bankPicker.reset();

            final SlimRecyclerView recyclerView = new SlimRecyclerView(this, null);
            recyclerView.setLinearLayout();
            recyclerView.itemFitter = new BankItemFitter(BindBankCardActivity.this) {
                @Override
                public int getItemCount () {
                    return bankList.size();
                }

                @Override
                public View createView (ViewGroup parent, int viewType) {
                    return new SlimTextView(parent.getContext(), null)
                            .wrapContent()
                            .setTextSizeRes(R.dimen.px8)
                            .setBorderWidth(10);
                }

                // Each row shows a bank name, and its click listener carries the row position,
                // which indexes bankList.
                @Override
                public void bindView (View view, int position) {
                    ((SlimTextView) view)
                            .setText2(bankList.get(position).getName())
                            .setClickAction(new IndexedClickListener(this, position));
                }
            };
            AdapterBinder.bind(recyclerView, null);

            final ViewStyler viewParams = recyclerView.matchParent().setPadding(24).styler;
            // Converts 20 dp to pixels for the list's bottom margin.
            viewParams.layoutParams.bottomMargin = (int) ViewStyler.dpToFloatPx(viewParams.context, 20);
            bankPicker.addChild((SlimRecyclerView) viewParams.view);
        }

        bankPicker.showPopup();
    }

    public void onClickCreateBankCardButton (final View view) {
        // The button stays disabled during the checks, and only a failed check turns it back on
        // here. The card-number check at the end is asynchronous, and BankCardCallback receives
        // validateCallback, so the final result arrives through that callback.
        view.setClickable(false);

        // 校验结果回调，通过后提交绑卡
        final BankCardUtil.ResultCallback validateCallback = new SubmitListener(BindBankCardActivity.this, view) {
            @Override
            public void result (Object isSuccess) {
                // True sends currentCard to createBankCard. False re-enables the button and shows
                // the toast for a duration of 2000 with the message the failed check just set.
                if ((Boolean) isSuccess) {
                    BaseActivity.apiClient.service.createBankCard(GlobalState.user.id, currentCard).enqueue(new SendCodeCallback(this, BindBankCardActivity.this));
                } else {
                    view.setClickable(true);
                    tipHelper.setDuration(2000);
                    tipHelper.show();
                }
            }
        };

        // 卡片创建流程
        if (!isCertified) { // 无认证时
            // A name shorter than 2 characters fails, for example a single character. On failure
            // the error shows, the field takes focus and the callback gets false.
            final String name = nameInput.getTextString();

            // 校验姓名
            if (name.length() < 2) {
                tipHelper.message = "请输入正确的名字";
                nameError.matchParent();
                nameInput.getFocusAndShowSoftInput();
                validateCallback.result(false);
                return;
            } else {
                nameError.setUnderlined();
                // Relies on currentCard having been created by onResume's reply.
                currentCard.setName(name);
            }

            final String idCardNumber = idInput.getTextString();

            // 校验身份证号码
            if (!BankCardUtil.isIdCardNumber(idCardNumber)) {
                // Any number that isIdCardNumber rejects fails in the same way as the name check.
                tipHelper.message = "请输入正确的身份证号";
                idError.matchParent();
                idInput.getFocusAndShowSoftInput();
                validateCallback.result(false);
                return;
            } else {
                idError.setUnderlined();
                currentCard.setId_card_number(idCardNumber);
            }
        }

        // 银行卡号校验
        BankCardUtil.validateCardBin(cardNumberInput.getTextString(), new BankCardCallback(this, validateCallback));
    }

    // 校验卡类型是否借记卡，并校验是否包含在代付平台银行代码内
    public final boolean checkCardBin (final BankCardUtil.CardBinDetail bankCardDetail, final BankCardUtil.ResultCallback callback) {
        // Requires both a valid lookup and card type "DC"; anything else goes to the
        // not-a-debit-card branch at the end.
        if (bankCardDetail.valid && bankCardDetail.cardType.equals("DC")) {
            boolean supported = false;
            for (final Bank bank : bankList) {
                // Compares the lookup's bankCode with each bank's getCode_ali and copies the
                // matching bank's name into the detail.
                if (bank.getCode_ali().equals(bankCardDetail.bankCode)) {
                    supported = true;
                    bankCardDetail.bankName = bank.getName();
                    break;
                }
            }

            // An unsupported bank still shows the submit row alongside the error text. With a
            // callback, it also sets the toast, focuses the card field and reports false; without
            // one, only the on-screen state changes.
            if (!supported) {
                cardNumberError.setText2("暂不支持该卡所属银行提现，请点击卡属银行查看支持的银行列表").matchParent();
                setSubmitEnabled(true);
                if (callback != null) {
                    tipHelper.message = "暂不支持该卡所属银行提现，请点击卡属银行查看支持的银行列表";
                    cardNumberInput.getFocusAndShowSoftInput();
                    callback.result(false);
                }
                return false;
            }

            // On success the matched bank name is shown and true is returned; the callback is not
            // called on this path.
            cardNumberError.setUnderlined();
            setSubmitEnabled(true);
            bankNameText.setText2(bankCardDetail.bankName);
            return true;
        }

        // For an invalid or non-debit card the error shows and the submit row is left as it was.
        cardNumberError.matchParent();
        if (callback != null) {
            tipHelper.message = "请输入正确的储蓄卡号";
            cardNumberInput.getFocusAndShowSoftInput();
            callback.result(false);
        }
        return false;
    }

    public void onClickBankCardOwnerNameLayout (final View view) {
        nameInput.getFocusAndShowSoftInput();
    }

    public void onClickIdNumberLayout (final View view) {
        idInput.getFocusAndShowSoftInput();
    }

    public void onClickBankCardNumberLayout (final View view) {
        cardNumberInput.getFocusAndShowSoftInput();
    }

    public void onClickMobileForBankCardLayout (final View view) {
        mobileInput.getFocusAndShowSoftInput();
    }

    public void unbindBankCard (final View view) {
        // One listener serves both buttons: it closes the dialog, and only the positive button
        // sends deleteBankCard.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    BaseActivity.apiClient.service.deleteBankCard(GlobalState.user.id, currentCard.id).enqueue(new BindCallback.ResetCallback(new BindCallback(BindBankCardActivity.this)) {
                        @Override
                        public void onSuccess (Object data) {
                            // After the base callback handles the reply, a dialog reports that the
                            // card was unbound, with a single OK button.
                            super.onSuccess((IdResponse) data);

                            final ConfirmDialog popup1 = new ConfirmDialog(BindBankCardActivity.this);
                            popup1.messageView.setText2("解绑成功").matchParent();
                            popup1.setPositiveButton("好的", new DialogClickListener(this));
                            popup1.show();
                        }
                    });
                }
            }
        };

        final SpannableStringBuilder message = new SpannableStringBuilder();

        // Names the bank and the last four digits of the account in color12; an account ending in
        // 6789 shows tail number (6789). The substring needs an account number of at least four
        // characters.
        message
                .append("解绑后，将不能再使用")
                .append(currentCard.getBank_name() + " 尾号(" + currentCard.getAccount_number().substring(currentCard.getAccount_number().length() - 4) + ")", new ForegroundColorSpan(getColor(R.color.color12)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("的银行卡");

        final ConfirmDialog popup = new ConfirmDialog(this);

        popup.titleView.setText2("是否解绑当前使用的银行卡？").matchParent();
        popup.messageView.setText2(message).matchParent();
        popup.setPositiveButton("仍要解绑", listener);
        popup.setNegativeButton("保持绑定", listener);

        popup.show();
    }

    // 显示/隐藏提交栏
    public final void setSubmitEnabled (final boolean enabled) {
        if (enabled) {
            submitRow.show();
            submitDivider.show();
        } else {
            submitRow.hide();
            submitDivider.hide();
        }
    }

    // 重置类变量和界面
    public static void resetState (final BindBankCardActivity self) {
        // A fresh empty card gives the form checks an object to fill.
        self.currentCard = new BankCard.Data();

        self.bankLayout.wrapContent();
        self.bankSelectedLayout.setBorderless();

        // Certified users skip the name and ID fields: both rows are hidden, isCertified makes
        // submit skip those checks, and getCertifiedInfo is requested through CardQueryCallback.
        if (GlobalState.user.getCertified()) {
            self.isCertified = true;
            self.findViewById(R.id.user_content).setVisibility(View.GONE);
            self.findViewById(R.id.certify_row).setVisibility(View.GONE);

            final SlimTextView bankCardSubtipText = ((SlimTextView) self.findViewById(R.id.bank_card_subtip_text));
            bankCardSubtipText.setPaddingEdges(R.drawable.ic_tip, 15, 15, 3);
            bankCardSubtipText.setClickAction(new ViewClickAction(self, 2));
            BaseActivity.apiClient.service.getCertifiedInfo().enqueue(new CardQueryCallback(self, self));
        }
    }

    // 绑定后界面
    public void showBoundCard (BankCard.Data card) {
        bankLayout.setBorderless();
        bankSelectedLayout.wrapContent();

        ((SlimTextView) findViewById(R.id.bound_bank_name)).setText2(card.getBank_name());

        // Shows only the last four digits, so an account ending in 123456789 gives 6789. The
        // holder's name shows as its first character followed by **.
        String number = card.getAccount_number();
        number = number.substring(number.length() - 4);
        ((SlimTextView) findViewById(R.id.bound_card_number)).setText2(number);

        ((SlimTextView) findViewById(R.id.bound_name)).setText2(card.getName().substring(0, 1) + "**");
    }
    /** The bank picker's rows; a row's click names the bank it shows. */
    public abstract static class BankItemFitter extends SlimRecyclerView.ItemFitter {
        /**
         * Gives the row click listeners, which receive this fitter, access to the activity.
         */
        public final BindBankCardActivity owner;

        public BankItemFitter(BindBankCardActivity owner) {
            this.owner = owner;
        }
    }

    /** The result of the form's checks on submit, with the submit button to enable again. */
    public abstract static class SubmitListener implements BankCardUtil.ResultCallback {
        /**
         * button is the submit view that was disabled when the click began; the result callback
         * re-enables it on failure.
         */
        public final BindBankCardActivity activity;
        public final View button;

        public SubmitListener(BindBankCardActivity activity, View button) {
            this.activity = activity;
            this.button = button;
        }
    }

    /** The bound card's requests on this screen. */
    public static class BindCallback {
        /**
         * The activity the unbind reply works on.
         */
        public final BindBankCardActivity activity;

        public BindCallback(BindBankCardActivity activity) {
            this.activity = activity;
        }

        /** Reply to the unbind request; its dialog resets the form for a new card. */
        public static class ResetCallback extends ApiHandlers.ApiCallback {
            /**
             * Keeps the wrapper it was built from; the wrapper's activity also goes to the
             * ApiCallback base.
             */
            public final BindCallback parent;

            public ResetCallback(BindCallback parent) {
                super(parent.activity);
                this.parent = parent;
            }
        }
    }
}
