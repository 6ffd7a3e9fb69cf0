/*
 * Runs the passenger screen for creating or editing a carpool order, working on a copy of any
 * order in GlobalState, or otherwise a fresh one with a departure time about 20 minutes ahead.
 * onCreate lays out the endpoints row and three bottom sheets (departure time and sharing,
 * passenger counts, toll and trip remarks), then picks new-order or edit mode from whether the
 * order has an id. Each click, check and change listener gets this activity and an integer tag.
 * loadPrice queries prices for the current endpoints and passenger total; its callback stores the
 * three price variants and showPriceInfo renders them as styled text. updateTimePickers fixes the
 * earliest selectable time and the initial selection; the share, price-detail, passenger and
 * remark labels are then rebuilt from the widget states.
 */
package com.obvanex.carpool.activity.passenger;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import adapter.DialogClickListener;
import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;
import app.cardcheck.BankCardUtil;
import app.activity.base.LocationActivity;
import app.util.stack.DateHelper;
import app.ui.builders.ViewStyler;
import handlers.OrderChangeListener;
import handlers.OrderCheckListener;
import handlers.OrderClickListener;
import handlers.OrderValueListener;
import handlers.TagBinder;
import util.ObjectCopier;
import picker.ValuePicker;
import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.ui.TipView;
import widget.NumberStepper;
import widget.TimePickerView;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Tag;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The numeric OrderClickListener tags match labels set here: 0 and 5 the endpoint rows, 6 the
 * departure field, 1 the passenger field, 3 the remark field, 12 booking a new order and 11
 * confirming an edit.
 */
public class OrderCreateActivity extends LocationActivity {
    /**
     * The passenger sheet computes each stepper's upper bound by subtracting the other two counts
     * from one of these caps.
     */
    public static final int BABY_MAX_VALUE = 4;
    public static final int DEFAULT_VALUE = 0;
    public static final int DEPARTURE_DEFAULT_OFFSET_MINUTES = 20;
    public static final int KID_MAX_VALUE = 4;
    public static final int PASSENGER_MAX_VALUE = 4;
    /**
     * Request code that onActivityResult handles before looking at the result code.
     */
    public static final int REQUEST_PREPAY = 1;
    /**
     * Working order that this screen edits and sends for pricing; onCreate fills it by copying
     * GlobalState.order or building a new one.
     */
    public Order.Data order;
    public BaseSheet passengerLayout, remarkLayout, contentLayout;
    /**
     * Earliest allowed departure, now plus 20 minutes, which updateTimePickers rounds up to a
     * 5-minute step.
     */
    public DateHelper selectedCalendar;
    public FromAndTo fromAndTo;
    public ValuePicker dayPicker;
    public AppCompatTextView priceText, shareSeatText;
    public ButtonText priceDetailButton, passengerSummaryButton, confirmButton;
    public SlimTextView departureText, passengerCountText, remarkText, sharePriceText, seatSummaryText;
    public SlimXCheckBox shareCheckBox;
    public TimePickerView timePicker;
    public NumberStepper babyPicker, kidPicker, adultPicker;
    public TipView driverPayCheck, passengerPayCheck, splitPayCheck;
    public TipView bigLuggageCheck, helpOthersCheck, petCheck, pregnantCheck, transferCheck;
    /**
     * Filled by loadPrice: sharedPrice is the price once shared, toSharePrice the prepaid amount
     * when sharing is wanted, and noSharePrice the exclusive-ride price.
     */
    public float noSharePrice, sharedPrice, toSharePrice;
    public Order.Price price;

    /**
     * Starts from the current moment and overwrites hour and minute from the time picker. The day
     * is advanced by one only when the selected label is the "tomorrow" string, so picking 08:30
     * under that label gives 08:30 on the next day.
     */
    public final Date getDepartureTime() {
        DateHelper dateHelper = DateHelper.now();
        dateHelper.setHour(this.timePicker.getHourOfDay());
        dateHelper.setMinute(this.timePicker.getMinute());
        // Compares by displayed label rather than by index, because updateTimePickers may shrink
        // the day picker to a single entry holding the "tomorrow" label at index 0.
        if (this.dayPicker.getDisplayedValues()[this.dayPicker.getValue()].equals(getString(R.string.text_tomorrow))) {
            ((Calendar) dateHelper.calendar).add(Calendar.DATE, 1);
        }
        return dateHelper.getTime2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The prepay request moves on to PrepayActivity and closes this screen whatever the result
        // code was.
        if (requestCode == REQUEST_PREPAY) {
            startActivity(new Intent(this, PrepayActivity.class));
            finish();
        } else if (resultCode == RESULT_OK) {
            // After the endpoint editor returns OK, the chosen endpoints are copied from
            // GlobalState.fromAndToInput into the order and the price is fetched again for the new
            // route.
            if (requestCode == 10003) {
                FromAndToInputActivity.applyEndpointsToOrder(this.order, GlobalState.fromAndToInput);
                this.fromAndTo.setFromHint(this.order.getFrom());
                this.fromAndTo.setToHint(this.order.getTo());
                loadPrice();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*
            订单对象的初始化：
                如果提供全局订单，那就复制全局订单；
                否则，动态新建订单对象：计算20分钟后的出发时间，设置出发地和目的地。
         */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);

        // A separate instance, so edits made here go into this activity's order object rather than
        // the GlobalState one.
        this.order = new Order.Data();
        if (GlobalState.order == null) {
            DateHelper startDateTime = DateHelper.now();
            startDateTime.addMinutes(DEPARTURE_DEFAULT_OFFSET_MINUTES);
            // Rounds the minute up to a multiple of 5 to match the picker's 5-minute interval:
            // 10:07 plus 20 is 10:27, the remainder is 2, 3 minutes are added and the result is
            // 10:30.
            int minute_mod = startDateTime.getMinute() % 5;
            if (minute_mod != 0) {
                startDateTime.addMinutes(5 - minute_mod);
            }
            this.order.setFrom_at(startDateTime.getTime2());
            FromAndToInputActivity.applyEndpointsToOrder(this.order, GlobalState.fromAndToInput);
        } else {
            ObjectCopier.copy(GlobalState.order, this.order);
        }

        this.fromAndTo = findViewById(R.id.view_endpoints);
        this.fromAndTo.paddingLeft(0)
                .paddingTop(0)
                .paddingRight(0);
        this.fromAndTo.fromRow
                .width(-1);
        this.fromAndTo.toRow
                .width(-1);
        this.fromAndTo.setFromHint(this.order.getFrom());
        this.fromAndTo.fromRow.setOnClickListener(new OrderClickListener(this, 0));
        this.fromAndTo.setToHint(this.order.getTo());
        this.fromAndTo.toRow.setOnClickListener(new OrderClickListener(this, 5));
        this.priceText = findViewById(R.id.priceText);

        AppCompatCheckBox shareCheck = findViewById(R.id.checkShare);
        // The listener is attached before setChecked, so applying the order's is_share value goes
        // through the same listener as a user tap would.
        shareCheck.setOnCheckedChangeListener(new OrderCheckListener(this, 3));
        shareCheck.setChecked(this.order.is_share);
        this.shareSeatText = findViewById(R.id.shareSeatText);

        this.departureText = findViewById(R.id.departureText);
        this.departureText.onClick(new OrderClickListener(this, 6));
        this.departureText.text(app.formatter.formatDepartureText(this.order.from_at, this.order.getFrom_at_type(), true));

        this.contentLayout = new BaseSheet(this, null);
        this.contentLayout.horizontalPadding(24)
                .verticalPadding(30);

        // Both texts in the content sheet are written by showPriceInfo once a price has arrived.
        this.sharePriceText = new SlimTextView(this, null).drawable(2131165313, 15, 15, 3).textColor(getColor(2131034341))
                .onClick(new OrderClickListener(this, 7));
        this.seatSummaryText = new SlimTextView(this, null).onClick(new OrderClickListener(this, 8));
        this.contentLayout
                .add(this.sharePriceText)
                .add(this.seatSummaryText);
        // The request runs asynchronously, and its callback writes to sharePriceText,
        // seatSummaryText, priceText and shareSeatText, so those must exist before this call.
        loadPrice();
        ValuePicker valuePicker = new ValuePicker(this);
        // Two-entry day picker, index 0 and index 1; getDepartureTime adds a day only when the
        // selected label equals text_tomorrow.
        valuePicker.setDisplayedValues(new String[]{getString(R.string.text_and), getString(2131689677)});
        valuePicker.textColor(getColor(2131034341));
        valuePicker.textStyle(1);
        valuePicker.textSize(2131100075);
        valuePicker.setMaxValue(1);
        this.dayPicker = valuePicker;

        TimePickerView pickerView = new TimePickerView(this);
        pickerView.separator(":");
        pickerView.textColor(getColor(2131034341));
        pickerView.textStyle(1);
        // Same 5-minute step that onCreate and updateTimePickers round departure times to.
        pickerView.minuteInterval(5);
        pickerView.hourPicker.setDescendantFocusability(393216);
        pickerView.minutePicker.setDescendantFocusability(393216);
        pickerView.secondPicker.setDescendantFocusability(393216);
        // Wrapping is turned off so scrolling stops at the bounds that updateTimePickers sets
        // through setMinTime.
        pickerView.hourPicker.setWrapSelectorWheel(false);
        pickerView.minutePicker.setWrapSelectorWheel(false);
        pickerView.secondPicker.setWrapSelectorWheel(false);
        pickerView.textSize(2131100075);
        this.timePicker = pickerView;
        this.timePicker.changeListener = new OrderChangeListener(this, 1);
        valuePicker.setOnValueChangedListener(new OrderValueListener(this));
        this.contentLayout.add(new SlimH(this, null).matchParent()
                .addWeighted(this.dayPicker, 1f)
                .addWeighted(this.timePicker, 1f));
        SlimXCheckBox checkBox = new SlimXCheckBox(this, null);
        checkBox.textSize(2131100079);
        checkBox.clickListener = new OrderClickListener(this, 9);
        checkBox.iconSize(30, 30);
        this.shareCheckBox = checkBox;
        this.contentLayout.addItem(this.shareCheckBox.marginTop(30));
        ButtonText buttonText = new ButtonText(this, null);
        buttonText.buttonText("");
        buttonText.applyDefaultStyle();
        this.priceDetailButton = buttonText;
        buttonText.onButtonClick(new OrderClickListener(this, 10));
        this.contentLayout.add(this.priceDetailButton.marginTop(30));
        this.passengerCountText = findViewById(R.id.passengerCountText);
        this.passengerCountText.onClick(new OrderClickListener(this, 1));

        this.passengerLayout = new BaseSheet(this, null);
        this.passengerLayout.horizontalPadding(24)
                .verticalPadding(30);
        this.passengerLayout.add(new SlimTextView(this, null).text("请选择乘车人数").bold().textSize(2131100076));
        SlimTextView textViewSlimTextView = new SlimTextView(this, null).text("儿童、幼儿需记入乘车人数，总人数不能超4人").textSize(2131100081).textColorRes(2131034341);
        this.passengerLayout.add(textViewSlimTextView);
        // Adults are at least 1. The maximum leaves room for the kids and babies already on the
        // order: with 2 adults, 1 kid and 0 babies, this stepper goes up to 3, the kid stepper to
        // 2 and the baby stepper to 1.
        NumberStepper stepper = new NumberStepper(this);
        stepper.buildLayout();
        stepper.minValue = 1;
        // updateText follows every field assignment because the assignments themselves do not
        // refresh what the stepper shows.
        stepper.updateText();
        stepper.maxValue = PASSENGER_MAX_VALUE - this.order.baby_count - this.order.kid_count;
        stepper.updateText();
        stepper.value = this.order.adult_count;
        stepper.updateText();
        this.adultPicker = stepper;
        this.passengerLayout.add(new SlimH(this, null).matchParent()
                .marginTop(36)
                .addWeighted(new SlimTextView(this, null).text("成人").textSize(2131100079), 1f)
                .append(this.adultPicker));
        NumberStepper stepper2 = new NumberStepper(this);
        stepper2.buildLayout();
        stepper2.minValue = 0;
        stepper2.updateText();
        stepper2.maxValue = KID_MAX_VALUE - this.order.adult_count - this.order.baby_count;
        stepper2.updateText();
        stepper2.value = this.order.kid_count;
        stepper2.updateText();
        this.kidPicker = stepper2;
        SlimH kidRow = new SlimH(this, null).matchParent()
                .marginTop(30);
        SlimTextView kidLabel = new SlimTextView(this, null).text("儿童")
                .textSize(2131100079);
        kidLabel.subText(" 4至12岁");
        this.passengerLayout.add(kidRow
                .addWeighted(kidLabel.textSize(2131100081), 1f)
                .append(this.kidPicker));
        NumberStepper stepper3 = new NumberStepper(this);
        stepper3.buildLayout();
        stepper3.minValue = 0;
        stepper3.updateText();
        stepper3.maxValue = BABY_MAX_VALUE - this.order.adult_count - this.order.kid_count;
        stepper3.updateText();
        stepper3.value = this.order.baby_count;
        stepper3.updateText();
        this.babyPicker = stepper3;
        SlimH babyRow = new SlimH(this, null).matchParent()
                .marginTop(30);
        SlimTextView babyLabel = new SlimTextView(this, null).text("幼儿")
                .textSize(2131100079);
        babyLabel.subText(" 4岁以下");
        this.passengerLayout.add(babyRow
                .addWeighted(babyLabel.textSize(2131100081), 1f)
                .append(this.babyPicker));
        ButtonText buttonText2 = new ButtonText(this, null);
        buttonText2.buttonText("");
        buttonText2.applyDefaultStyle();
        buttonText2.onButtonClick(new OrderClickListener(this, 2));
        this.passengerSummaryButton = buttonText2;
        // Builds the "N人乘车" label on the sheet's button, then copies the same text into the
        // passenger field on the main screen.
        updatePassengerText();
        this.passengerCountText.text(this.passengerSummaryButton.getText());
        this.passengerLayout.add(this.passengerSummaryButton.marginTop(30));
        // One listener, tagged 0, is shared by all three steppers. It is attached only after their
        // starting values are set.
        OrderChangeListener orderChangeListener = new OrderChangeListener(this, 0);
        this.adultPicker.listener = orderChangeListener;
        this.kidPicker.listener = orderChangeListener;
        this.babyPicker.listener = orderChangeListener;
        this.remarkText = findViewById(R.id.remarkText);
        this.remarkText.onClick(new OrderClickListener(this, 3));

        this.remarkLayout = new BaseSheet(this, null);
        this.remarkLayout.horizontalPadding(24)
                .verticalPadding(30);
        this.remarkLayout.add(new SlimTextView(this, null).text("途径收费路段时...").bold().textSize(2131100076));
        this.driverPayCheck = new TipView(this);
        this.driverPayCheck.delegate.textView.setText("车主支付");
        this.driverPayCheck.setOnCheckedChangeListener(new OrderCheckListener(this, 0));
        this.passengerPayCheck = new TipView(this);
        this.passengerPayCheck.delegate.textView.setText("乘客支付");
        this.passengerPayCheck.setOnCheckedChangeListener(new OrderCheckListener(this, 1));
        this.splitPayCheck = new TipView(this);
        this.splitPayCheck.delegate.textView.setText("双方平摊");
        this.splitPayCheck.setOnCheckedChangeListener(new OrderCheckListener(this, 2));
        // Columns are in passenger, driver, split order, which is also the index order used for
        // the toll_fee list in edit mode.
        this.remarkLayout
                .add(new SlimH(this, null).matchParent().marginTop(24)
                        .addWeighted(this.passengerPayCheck, 1f)
                        .addWeighted(this.driverPayCheck.topMargin(10), 1f)
                        .addWeighted(this.splitPayCheck.topMargin(10), 1f));
        this.remarkLayout.add(new SlimTextView(this, null).marginTop(36).text("行程备注").bold().textSize(2131100076));
        this.petCheck = new TipView(this);
        this.petCheck.delegate.textView.setText("有宠物");
        this.bigLuggageCheck = new TipView(this);
        this.bigLuggageCheck.delegate.textView.setText("有大件行李，需用后备箱");
        this.transferCheck = new TipView(this);
        this.transferCheck.delegate.textView.setText("中途需上下乘客");
        this.pregnantCheck = new TipView(this);
        this.pregnantCheck.delegate.textView.setText("有孕妇，请多关照");
        this.helpOthersCheck = new TipView(this);
        this.helpOthersCheck.delegate.textView.setText("帮他人下单，有问题随时联系");
        this.remarkLayout
                .add(new SlimH(this, null).matchParent().marginTop(24)
                        .addWeighted(this.petCheck, 1f)
                        .addWeighted(this.bigLuggageCheck.topMargin(10), 1f));
        this.remarkLayout.add(new SlimH(this, null).matchParent().marginTop(10)
                .addWeighted(this.transferCheck, 1f).addWeighted(this.pregnantCheck.topMargin(10), 1f));
        // The last remark sits on its own row, so its top margin is set directly on the layout
        // params, converted from 10 dp to pixels.
        this.helpOthersCheck.delegate.layoutParams.topMargin = ViewStyler.dpToPx(this.helpOthersCheck.delegate.context, 10);
        this.remarkLayout
                .add(this.helpOthersCheck.delegate.view);
        ButtonText buttonText3 = new ButtonText(this, null);
        buttonText3.buttonText("确认添加");
        buttonText3.applyDefaultStyle();
        buttonText3.onButtonClick(new OrderClickListener(this, 4));
        this.remarkLayout.add(buttonText3.marginTop(30));

        this.confirmButton = findViewById(R.id.confirmButton);

        /*
            订单模式初始化：
                新建/修改订单对象，设置好子选项。
         */
        this.departureText.delegate.textView.setHint("出发时间");
        this.passengerCountText.delegate.textView.setHint("乘车人数");
        this.remarkText.delegate.textView.setHint("行程备注");
        // Same 20-minute offset as the new-order default, kept as the earliest departure the
        // pickers allow.
        DateHelper dateHelper2 = DateHelper.now();
        dateHelper2.addMinutes(20);
        this.selectedCalendar = dateHelper2;
        // A new order has no id. It starts with start and end set to the same object and share
        // type 1, so the share box is checked, and the time sheet opens right away.
        if (this.order.id == null) {
            // Since both arguments are one object, the second rounding in updateTimePickers finds
            // the minute already a multiple of 5 and adds nothing.
            updateTimePickers(dateHelper2, dateHelper2, 1);
            this.contentLayout.showPopup().dismissListener = new OrderChangeListener(this, 2);
            this.passengerLayout.dismissListener = new OrderChangeListener(this, 3);
            this.confirmButton.label("立即预约");
            this.confirmButton.onClick(new OrderClickListener(this, 12));
        } else {
            // Edit mode preloads GlobalState.fromAndToInput with the order's endpoints, points and
            // city names, so the endpoint editor opens with the current route.
            FromAndToInputActivity.EndpointSelection endpointSelection = new FromAndToInputActivity.EndpointSelection();
            endpointSelection.initialFocus = 1;
            endpointSelection.fromAddress = this.order.getFrom();
            endpointSelection.fromPoint = CarpoolUtils.parseLatLonPoint(this.order.getFrom_point());
            endpointSelection.fromCityName = this.order.getFrom_city_name();
            endpointSelection.toAddress = this.order.getTo();
            endpointSelection.toPoint = CarpoolUtils.parseLatLonPoint(this.order.getTo_point());
            endpointSelection.toCityName = this.order.getTo_city_name();
            GlobalState.fromAndToInput = endpointSelection;
            DateHelper depTime = DateHelper.now();
            depTime.setTime2(this.order.from_at);
            // The stored departure becomes the selection. If it is earlier than now plus 20
            // minutes, updateTimePickers moves it up to that minimum.
            updateTimePickers(this.selectedCalendar, depTime, this.order.getFrom_at_type());
            if (this.order.getRemark() != null) {
                // Remark tags are read by position, 0 to 4, in the same order as the remark rows:
                // pet, luggage, transfer, pregnant, help others.
                TagBinder.bindTag((Tag) this.order.getRemark().get(0), this.petCheck);
                TagBinder.bindTag((Tag) this.order.getRemark().get(1), this.bigLuggageCheck);
                TagBinder.bindTag((Tag) this.order.getRemark().get(2), this.transferCheck);
                TagBinder.bindTag((Tag) this.order.getRemark().get(3), this.pregnantCheck);
                TagBinder.bindTag((Tag) this.order.getRemark().get(4), this.helpOthersCheck);
            }
            if (this.order.getToll_fee() != null) {
                TagBinder.bindTag((Tag) this.order.getToll_fee().get(0), this.passengerPayCheck);
                TagBinder.bindTag((Tag) this.order.getToll_fee().get(1), this.driverPayCheck);
                TagBinder.bindTag((Tag) this.order.getToll_fee().get(2), this.splitPayCheck);
            }
            // Rebuilds the remark summary from the boxes the tags have just checked.
            updateRemarkText();
            this.confirmButton.label("确认修改");
            this.confirmButton.onClick(new OrderClickListener(this, 11));
        }
    }

    @Override
    public void onNotificationUpdate(NotificationMessage message) {
        /*
            通知消息的处理：
                监听当前订单，如果被接单，则提示订单已被接单。
         */
        super.onNotificationUpdate(message);
        // Applies only to a notification about this order whose state is "taken"; the dialog
        // cannot be dismissed by cancelling and offers only the OK button.
        if (BankCardUtil.equalsNullSafe(message.orderId, this.order.id) && BankCardUtil.equalsNullSafe(message.orderState, "taken")) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.messageView.text("您的这个订单已被车主接单，暂时无法修改，您可以婉拒车主后进行修改").matchParent();
            dialog.setPositiveButtonRes(R.string.btn_ok, new DialogClickListener(this));
            dialog.cancelable = false;
            dialog.show2();
        }
    }

    /**
     * Returns 0 when sharing is unchecked. Otherwise it returns 2 if the box label is the
     * text_spell string and 1 if not, and updateShareText switches to the text_privatee label only
     * at the earliest slot of the first day.
     */
    public final int getShareType() {
        if (!this.shareCheckBox.checked) {
            return 0;
        }
        return this.shareCheckBox.getMainText().equals(getString(R.string.text_spell)) ? 2 : 1;
    }

    /**
     * Adds a trailing space to each checked label so that updateRemarkText can concatenate the
     * results straight into a space-separated list.
     */
    public final String getCheckedText(AppCompatCheckBox checkBox) {
        if (checkBox.isChecked()) {
            return checkBox.getText() + " ";
        }
        return "";
    }

    public final void updateShareText() {
        // The earliest selectable slot (first day entry, hour and minute at the picker minimum)
        // gets text_privatee; any later time gets text_spell.
        this.shareCheckBox.mainTextView.setText(this.dayPicker.getValue() == 0 && this.timePicker.getHourOfDay() == this.timePicker.getMinHourOfDay() && this.timePicker.getMinute() == this.timePicker.getMinMinute() ? getString(R.string.text_privatee) : getString(R.string.text_spell));
    }

    public final void updatePriceText() {
        // The label is the formatted departure time combined with the current share type.
        this.priceDetailButton.label(app.formatter.formatDepartureText(getDepartureTime(), getShareType(), true));
    }

    public final void updatePassengerText() {
        // Adds up the stepper values, not the order fields, so 2 adults, 1 kid and 0 babies show
        // as "3人乘车".
        this.passengerSummaryButton.label((this.adultPicker.getValue() + this.kidPicker.getValue() + this.babyPicker.getValue()) + "人乘车");
    }

    public final void updateTimePickers(DateHelper startCalendar, DateHelper endCalendar, int shareType) {
        // 分钟向上取整到5的倍数
        int minute_mod = startCalendar.getMinute() % 5;
        if (minute_mod != 0) {
            startCalendar.addMinutes(5 - minute_mod);
        }
        int minute_mod2 = endCalendar.getMinute() % 5;
        if (minute_mod2 != 0) {
            endCalendar.addMinutes(5 - minute_mod2);
        }
        // Clamps the selection so it is never earlier than the start.
        if (((Calendar) endCalendar.calendar).before((Calendar) startCalendar.calendar)) {
            ((Calendar) endCalendar.calendar).setTime(((Calendar) startCalendar.calendar).getTime());
        }
        // When the earliest departure already falls past the current day (for example 23:50 plus
        // 20 minutes is 00:10), the day picker keeps a single "tomorrow" entry and the day starts
        // from 05:00.
        if (!DateHelper.isSameDay(startCalendar.getTime2())) {
            // Clearing the labels before shrinking the range and setting a one-element array keeps
            // the label count and value range from disagreeing in between.
            this.dayPicker.setDisplayedValues(null);
            this.dayPicker.setMaxValue(0);
            this.dayPicker.setDisplayedValues(new String[]{getString(R.string.text_tomorrow)});
            this.timePicker.setMinTime(5, 0, 0);
        } else if (startCalendar.getHourOfDay() >= 5) {
            this.timePicker.setMinTime(startCalendar.getHourOfDay(), startCalendar.getMinute(), 0);
        } else {
            this.timePicker.setMinTime(5, 0, 0);
        }
        // If the selection lies on the next day while both day entries still exist, the second
        // entry is selected and the minimum relaxes to 05:00, because the start-time limit applies
        // only to the first day.
        if (this.dayPicker.getDisplayedValues().length > 1 && !DateHelper.isSameDay(endCalendar.getTime2())) {
            this.dayPicker.setValue(1);
            this.timePicker.setMinTime(5, 0, 0);
        }
        this.timePicker.setTime(endCalendar.getHourOfDay(), endCalendar.getMinute(), 0);
        // Share types 1 and 2 check the box and anything else clears it; invalidate redraws the
        // box because the field is set directly.
        if (shareType == 1 || shareType == 2) {
            this.shareCheckBox.checked = true;
        } else {
            this.shareCheckBox.checked = false;
        }
        this.shareCheckBox.invalidate();
        // The share label is updated first, because getShareType inside updatePriceText reads it.
        updateShareText();
        updatePriceText();
    }

    public void onClickPriceDetail(View view) {
        openPriceDetail(this.order, this.price);
    }

    public final void updateRemarkText() {
        // Toll options come first, then the trip remarks, in the same order the remark sheet lists
        // them; with none checked the text is empty and the field's hint shows.
        this.remarkText.text(getCheckedText(this.passengerPayCheck) +
                getCheckedText(this.driverPayCheck) +
                getCheckedText(this.splitPayCheck) +
                getCheckedText(this.petCheck) +
                getCheckedText(this.bigLuggageCheck) +
                getCheckedText(this.transferCheck) +
                getCheckedText(this.pregnantCheck) +
                getCheckedText(this.helpOthersCheck));
    }

    public final void showPriceInfo() {
        Order.Create.Request request;
        // Nothing is drawn until loadPrice has stored a price.
        if (this.price == null || (request = this.order) == null) {
            return;
        }
        String str;
        float shareFee;
        String shareTip;
        if (request.is_share) {
            str = "拼成价 ";
            // When sharing, the prepaid amount is toSharePrice and the refund is its difference
            // from sharedPrice: 30.0 prepaid and 24.5 shared give "需预付30.0元，拼成返还5.5元", with 24.5
            // as the headline price.
            float priceRefund = this.toSharePrice - this.sharedPrice;
            shareFee = this.sharedPrice;
            shareTip = String.format(Locale.getDefault(), "需预付%.1f元，拼成返还%.1f元", Float.valueOf(this.toSharePrice), Float.valueOf(priceRefund));
        } else {
            str = "独享价 ";
            shareFee = this.noSharePrice;
            // Without sharing, the headline is noSharePrice and the tip shows noSharePrice minus
            // sharedPrice as the largest saving.
            shareTip = String.format(Locale.getDefault(), "若愿拼车，最高可减%.1f元", Float.valueOf(this.noSharePrice - this.sharedPrice));
        }

        String unit = getString(R.string.PRICE_UNIT);
        // Concatenating a float always yields text with a decimal point (24.5 gives "24.5" and 30
        // gives "30.0"), which the spans below use to split whole and fractional digits.
        String priceLine = str + unit + shareFee;
        SpannableString spannableString = new SpannableString(priceLine);
        // The span pattern gives the prefix its own size and bold weight and the unit a smaller
        // size. The digits from one character past the unit start up to the point are large and
        // bold, the digits after the point are small, and the unit through the end is orange. For
        // 24.5 this makes "24" large and bold and "5" small.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100077)), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100079)), priceLine.indexOf(unit), priceLine.indexOf(unit) + unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100082)), priceLine.indexOf(unit) + 1, priceLine.indexOf("."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), priceLine.indexOf(unit) + 1, priceLine.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100079)), priceLine.indexOf(".") + 1, priceLine.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.orange)), priceLine.indexOf(unit), priceLine.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same styled price appears on the main screen and in the time sheet.
        this.priceText.setText(spannableString);
        this.sharePriceText.text(spannableString);
        String shareFeeText = "愿拼座 " + shareTip;
        SpannableString shareFeeSpan = new SpannableString(shareFeeText);
        // The word before the first space keeps one size, while the tip after it takes a smaller
        // size and a different colour.
        shareFeeSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100079)), 0, shareFeeText.indexOf(" "), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shareFeeSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131100081)), shareFeeText.indexOf(" "), shareFeeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shareFeeSpan.setSpan(new ForegroundColorSpan(getColor(2131034341)), shareFeeText.indexOf(" "), shareFeeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The first decimal number found in the tip is coloured green. secondStart points just
        // past it, so a second number, present only in share mode for the refund, is coloured
        // green too.
        shareFeeSpan.setSpan(new ForegroundColorSpan(getColor(R.color.green)), BankCardUtil.indexOfFirstDecimal(shareFeeText), BankCardUtil.findDecimalFrom(shareFeeText, 0).length() + BankCardUtil.indexOfFirstDecimal(shareFeeText), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int secondStart = BankCardUtil.findDecimalFrom(shareFeeText, 0).length() + BankCardUtil.indexOfFirstDecimal(shareFeeText);
        if (!BankCardUtil.findDecimalFrom(shareFeeText, secondStart).isEmpty()) {
            shareFeeSpan.setSpan(new ForegroundColorSpan(getColor(R.color.green)), BankCardUtil.indexOfLastDecimal(shareFeeText), BankCardUtil.findDecimalFrom(shareFeeText, secondStart).length() + BankCardUtil.indexOfLastDecimal(shareFeeText), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        this.shareSeatText.setText(shareFeeSpan);
        // The time sheet shows only the tip, the part after the first space, with its spans kept.
        this.seatSummaryText.text(shareFeeSpan.subSequence(shareFeeText.indexOf(" ") + 1, shareFeeText.length()));
    }

    public final void loadPrice() {
        // The passenger total comes from the order fields, not from the steppers.
        services.api.getPrice(this.order.getFrom(), this.order.getFrom_point(), this.order.getTo(), this.order.getTo_point(), this.order.adult_count + this.order.kid_count + this.order.baby_count).enqueue(new ApiClient.ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                Order.Price result = (Order.Price) o;
                // super.onSuccess runs before the result is used, then the route distance is
                // copied into the order and the three price variants are cached for showPriceInfo.
                super.onSuccess(result);
                OrderCreateActivity.this.price = result;
                OrderCreateActivity.this.order.distance = result.distance;
                OrderCreateActivity.this.sharedPrice = result.getShared().price;
                OrderCreateActivity.this.toSharePrice = OrderCreateActivity.this.price.getTo_share().price;
                OrderCreateActivity.this.noSharePrice = OrderCreateActivity.this.price.getNo_share().price;
                OrderCreateActivity.this.showPriceInfo();
            }
        });
    }
}
