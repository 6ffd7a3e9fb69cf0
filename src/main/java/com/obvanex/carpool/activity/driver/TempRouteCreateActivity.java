/*
 * Builds a driver screen for creating or editing a temporary route, working on a private copy of
 * the shared route held in GlobalState.route. onCreate copies that route into routeData, inflates
 * the layout and builds bottom sheets for departure time, seats, match rate, share type and toll
 * fee. Listener objects tagged with numeric codes call back into the update and save methods,
 * which keep the checkboxes, summary texts and routeData fields in step. Endpoint editing goes out
 * to FromAndToInputActivity and back through GlobalState.fromAndToInput, while the static helpers
 * fill a route template with default times and preferences.
 */
package com.obvanex.carpool.activity.driver;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import base.BaseActivity;
import app.activity.base.DismissClickListener;
import callbacks.ViewLink;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimScrollView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.common.widget.spec.SlimSpacer;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;
import com.obvanex.carpool.widget.SwitchCheckBox;
import drawables.CornerShape;
import controls.ThumbSeekBar;
import adapter.ClickDispatcher;
import adapter.TempRouteCreateClickListener;
import adapter.TempRouteOptionClickListener;
import adapter.TempRouteTimeClickListener;
import app.ui.builders.ViewGroupBuilder;
import app.ui.builders.ViewStyler;
import api.ApiClient;
import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.GlobalState;
import app.util.stack.DateHelper;
import util.ObjectCopier;
import widget.NumberStepper;
import widget.SlimDialog;
import widget.TimePickerView;

import java.util.Locale;

/**
 * The screen's views are public fields so that the listener classes in the adapter package can
 * reach them and routeData directly.
 */
public class TempRouteCreateActivity extends BaseActivity {

    public boolean enabled = true;
    public FromAndTo fromToView;
    /**
     * Working copy of the route that the screen edits; GlobalState.route is replaced with it only
     * after a successful update call.
     */
    public Route.Data routeData;
    public SlimTextView dateText;
    public SlimDialog departureTimeList;
    public SlimTextView seatsText;
    public BaseSheet seatsSection;
    public SwitchCheckBox autoTakeSwitch;
    public SlimTextView priorityText;
    public SlimV prioritySection;
    public ThumbSeekBar matchRateSlider;
    public SlimTextView shareText;
    public SlimV shareSection;
    public SlimXCheckBox anyShareBox;
    public SlimXCheckBox soloShareBox;
    public SlimXCheckBox carpoolShareBox;
    public SlimTextView tollFeeText;
    public SlimV tollSection;
    public SlimXCheckBox noTollBox;
    public SlimXCheckBox tollFourBox;
    public SlimXCheckBox tollOneBox;

    /**
     * Formats the start and end of the departure window as two zero-padded HH:MM pairs after a
     * fixed prefix, so a start of 08:00 and an end of 10:00 display as the prefix followed by
     * 08:00-10:00.
     */
    public final void updateDateText() {
        DateHelper today = DateHelper.today();
        Object[] args = new Object[4];
        // One DateHelper is reused, so each pair of hour and minute must be read before it is
        // reloaded with the other stored time.
        today.setTime2(routeData.from_at_start);
        args[0] = today.getHourOfDay();
        args[1] = today.getMinute();
        today.setTime2(routeData.from_at_end);
        args[2] = today.getHourOfDay();
        args[3] = today.getMinute();
        dateText.setText2(String.format(Locale.getDefault(), "今天%02d:%02d-%02d:%02d", args));
    }

    /**
     * Writes the stored percentage between a fixed prefix and suffix, so a min_match_rate of 80
     * shows the number 80 followed by the percent sign and the suffix.
     */
    public final void updatePriorityText() {
        priorityText.setText2(new StringBuilder("只接")
                .append(routeData.min_match_rate)
                .append("%以上顺路的订单")
                .toString());
    }

    /**
     * Maps share type 1 and 2 to their own string resources; any other value, including 0, falls
     * back to the resource that the "any" checkbox also uses.
     */
    public final void updateShareText(int shareType) {
        int textRes;
        switch (shareType) {
            case 1:
                textRes = 2131689621;
                break;
            case 2:
                textRes = 2131689624;
                break;
            default:
                textRes = 2131689666;
                break;
        }
        String text = getString(textRes);
        shareText.setText2(text);
    }


    /**
     * Checks exactly one of the three share boxes: 1 selects solo, 2 selects carpool and any other
     * value selects "any". This is the reverse of saveShareType for the values 0, 1 and 2.
     */
    public final void updateShareOptions(int shareType) {
        switch (shareType) {
            case 1:
                anyShareBox.uncheck();
                carpoolShareBox.uncheck();
                soloShareBox.check();
                break;
            case 2:
                anyShareBox.uncheck();
                carpoolShareBox.check();
                soloShareBox.uncheck();
                break;
            default:
                anyShareBox.check();
                carpoolShareBox.uncheck();
                soloShareBox.uncheck();
        }
    }

    /**
     * Checks exactly one toll box: 1 selects tollOneBox and 4 selects tollFourBox, while any other
     * value selects noTollBox. The 4 branch unchecks tollFourBox's siblings and returns early, and
     * both other branches share the final uncheck of tollFourBox.
     */
    public final void updateTollOptions(int tollFeeType) {
        if (tollFeeType != 1) {
            if (tollFeeType != 4) {
                noTollBox.check();
                tollOneBox.uncheck();
            } else {
                noTollBox.uncheck();
                tollOneBox.uncheck();
                tollFourBox.check();
                return;
            }
        } else {
            noTollBox.uncheck();
            tollOneBox.check();
        }
        tollFourBox.uncheck();
    }

    /**
     * Uses the same value mapping as updateTollOptions, with 1 and 4 getting their own string
     * resources and everything else getting the no-toll text.
     */
    public final void updateTollText(int tollFeeType) {
        int textRes;
        SlimTextView view;
        switch (tollFeeType) {
            case 1:
                view = tollFeeText;
                textRes = 2131689623;
                break;
            case 4:
                view = tollFeeText;
                textRes = 2131689622;
                break;
            default:
                view = tollFeeText;
                textRes = 2131689665;
        }
        view.setText2(getString(textRes));
    }

    /**
     * Copies the switch state into routeData.auto_take before restyling. When auto-take is off,
     * the three preference texts are made unclickable and given the second colour; when it is on,
     * they lose their background and get the first colour.
     */
    public final void refreshAutoTakeStyle() {
        routeData.auto_take = autoTakeSwitch.checked;
        if (routeData.auto_take) {
            priorityText.setBackgroundNone().setTextColorRes(2131034340);
            shareText.setBackgroundNone().setTextColorRes(2131034340);
            tollFeeText.setBackgroundNone().setTextColorRes(2131034340);
        } else {
            priorityText.disableClick().setTextColorRes(2131034341);
            shareText.disableClick().setTextColorRes(2131034341);
            tollFeeText.disableClick().setTextColorRes(2131034341);
        }
    }


    /**
     * Reads the boxes back into routeData in a fixed priority: tollOneBox gives 1, then
     * tollFourBox gives 4, and otherwise the value is 0. If more than one box were checked, the
     * earlier one in this order wins.
     */
    public final void saveTollFeeType() {
        int tollFeeType;
        if (tollOneBox.checked) {
            tollFeeType = 1;
        } else if (tollFourBox.checked) {
            tollFeeType = 4;
        } else {
            tollFeeType = 0;
        }
        routeData.toll_fee_type = tollFeeType;
    }

    /**
     * Solo is checked first and gives 1, carpool gives 2, and anything else gives 0. This
     * round-trips with updateShareOptions.
     */
    public final void saveShareType() {
        int shareType;
        if (soloShareBox.checked) {
            shareType = 1;
        } else {
            shareType = carpoolShareBox.checked ? 2 : 0;
        }
        routeData.share_type = shareType;
    }

    /**
     * Hands the current endpoints to FromAndToInputActivity through the static
     * GlobalState.fromAndToInput rather than through the Intent. onActivityResult reads that same
     * static back for request code 10003, so both must agree on the code and on the slot.
     */
    public final void openRouteInput(int focus) {
        // Route.Data is used through its Route.Create.Request type here; only endpoint fields and
        // their lat/lon points are read.
        Route.Create.Request request = routeData;
        FromAndToInputActivity.EndpointSelection endpointSelection = new FromAndToInputActivity.EndpointSelection();
        endpointSelection.fromAddress = request.from;
        endpointSelection.fromPoint = request.getFromLatLonPoint();
        endpointSelection.fromCityName = request.from_city_name;
        endpointSelection.toAddress = request.to;
        endpointSelection.toPoint = request.getToLatLonPoint();
        endpointSelection.toCityName = request.to_city_name;
        endpointSelection.initialFocus = focus;
        GlobalState.fromAndToInput = endpointSelection;
        startActivityForResult(new Intent(this, FromAndToInputActivity.class), 10003);
    }

    // Earliest bookable departure: 15 minutes from now, not before 05:00, minutes rounded up to a multiple of 10.
    public static DateHelper createClampedTime() {
        // Example: at 09:03 the time plus 15 minutes is 09:18; the remainder 8 gives tens 1, so
        // the result is 09:20. At 03:00 the time plus 15 minutes is 03:15, which is before 5, so
        // the result becomes 05:00 and stays as is.
        DateHelper now = DateHelper.now();
        now.addMinutes(15);

        if (now.getHourOfDay() < 5) {
            now.setHour(5);
            now.setMinute(0);
        }

        int remainder = now.getMinute() % 10;
        if (remainder != 0) {
            int tens = now.getMinute() / 10;
            now.setMinute((tens + 1) * 10);
        }
        return now;
    }

    /**
     * Turns an existing route into a fresh template. It does nothing unless both the route and the
     * selection are non-null. The id is cleared so that onCreate treats the route as new and shows
     * the create button.
     */
    public static void applyRouteTemplate(Route.Data route, FromAndToInputActivity.EndpointSelection selection) {
        if (route != null) {
            if (selection != null) {
                FromAndToInputActivity.applyEndpointsToRoute(route, selection);
                route.id = null;
                // from_at_start must be set first, because setDefaultArrivalTime reads it to
                // compute the end of the window.
                route.from_at_start = createClampedTime().getTime2();

                setDefaultArrivalTime(route);

                // The defaults line up with the screen's controls: 4 is the seat stepper's
                // maximum, 80 is slider progress 8, and share and toll type 0 select the "any" and
                // no-toll boxes.
                route.available_seats = 4;
                route.auto_take = true;
                route.min_match_rate = 80;
                route.share_type = 0;
                route.toll_fee_type = 0;
            }
        }
    }

    /**
     * Sets the latest departure to two hours after from_at_start, capped at 23:50 on the same day
     * and rounded up to a multiple of 10 minutes. Example: a start of 08:13 gives 10:13, which
     * rounds to 10:20, and a start of 21:55 gives 23:55, which is capped to 23:50.
     */
    public static void setDefaultArrivalTime(Route.Data route) {
        DateHelper departureTime = DateHelper.now();
        DateHelper latestTime;
        departureTime.setTime2(route.from_at_start);
        latestTime = DateHelper.now();
        latestTime.setTo(departureTime);
        latestTime.addMinutes(120);
        // Caps a result that lands between 23:51 and 23:59 before rounding, so rounding can never
        // push it past 23:50.
        if (latestTime.getHourOfDay() == 23) {
            if (latestTime.getMinute() > 50) {
                latestTime.setMinute(50);
            }
        }
        // A smaller hour means the two hours wrapped past midnight. For example, a start of 22:30
        // gives 00:30, so the result is reset to the start's day at 23:50.
        if (latestTime.getHourOfDay() < departureTime.getHourOfDay()) {
            latestTime.setTo(departureTime);
            latestTime.setHour(23);
            latestTime.setMinute(50);
        }
        // Rounds minutes up to a multiple of 10.
        if (latestTime.getMinute() % 10 != 0) {
            latestTime.setMinute((latestTime.getMinute() / 10 + 1) * 10);
        }
        route.from_at_end = latestTime.getTime2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 10003, from openRouteInput, is handled. On RESULT_OK the endpoints
            // picked in FromAndToInputActivity are read back from GlobalState and shown as the
            // from and to hints; other result codes leave routeData unchanged.
            case 10003: {
                if (resultCode == RESULT_OK) {
                    FromAndToInputActivity.applyEndpointsToRoute(routeData, GlobalState.fromAndToInput);
                    fromToView.setFromHint(routeData.from);
                    fromToView.setToHint(routeData.to);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427400);

        // A new Route.Data receives a copy of GlobalState.route, so edits here stay local until
        // onClickEditRoute succeeds.
        routeData = new Route.Data();

        ObjectCopier.copy(GlobalState.route, routeData);
        // Both stored times pass through one DateHelper made from today() before use. The same
        // helper is later reloaded with the start time for the picker and handed to the time
        // listener.
        DateHelper today = DateHelper.today();
        today.setTime2(routeData.from_at_start);
        routeData.from_at_start = today.getTime2();
        today.setTime2(routeData.from_at_end);
        routeData.from_at_end = today.getTime2();

        fromToView = findViewById(2131231227);
        fromToView.resetLayout();
        fromToView.getFromTextView().setBold().setPaddingEdges(2131165358, 22, 22, 0);
        fromToView.getToTextView().setBold().setPaddingEdges(2131165358, 22, 22, 0);
        fromToView.setFromHint(routeData.from);
        fromToView.setToHint(routeData.to);

        // Each TempRouteCreateClickListener carries an action code that decides what the activity
        // does on click: 0 and 7 for the endpoint rows, 8 for the date, 9 for seats, 10 for the
        // auto-take switch, 1 to 6 for the share and toll boxes, and 11 for create.
        fromToView.fromRow.setOnClickListener(new TempRouteCreateClickListener(this, 0));
        fromToView.toRow.setOnClickListener(new TempRouteCreateClickListener(this, 7));

        dateText = findViewById(2131231229);
        dateText.setOnClick(new TempRouteCreateClickListener(this, 8));
        updateDateText();

        (departureTimeList = new BaseSheet(this, null)).padTop(30).padSides(24);
        SlimTextView departTitle = new SlimTextView(this, null).setText2("预计最早出发时间是").setTextSizeRes(2131100077).setBold();
        SlimTextView departTitle2 = new SlimTextView(this, null).setText2("可预约上午05:00～晚上23:50前的行程").setTextSizeRes(2131100081).setTextColorRes(2131034341);

        DateHelper earliestStart = createClampedTime();

        // The 10-minute minute step matches the rounding in createClampedTime and
        // setDefaultArrivalTime, so the computed defaults are values the picker can show.
        TimePickerView timePicker = new TimePickerView(this);
        timePicker.setSeparator(":");
        timePicker.setItemTextColor(getColor(2131034341));
        timePicker.setHourStep(1);
        timePicker.setMinuteStep(10);
        today.setTime2(routeData.from_at_start);
        timePicker.setTime(today.getHourOfDay(), today.getMinute(), 0);
        // The picker's lower bound takes the smaller hour and the smaller minute of the stored
        // start and the earliest bookable time, each compared on its own.
        timePicker.setMinTime(
                Math.min(today.getHourOfDay(), earliestStart.getHourOfDay()),
                Math.min(today.getMinute(), earliestStart.getMinute()),
                0
        );
        timePicker.setItemTextSizeRes(2131100075);

        ButtonText confirmButton = new ButtonText(this, null);
        confirmButton.setLabel("确认最早时间");
        confirmButton.stylePrimary();

        // The listener gets the picker, the shared DateHelper and the departure title and confirm
        // button, each paired with a second text. pickingEarliestTime is the field that records
        // which bound is being picked.
        confirmButton.setClickAction(new TempRouteTimeClickListener(
                this,
                timePicker,
                today,
                departTitle, "预计最晚出发时间是",
                confirmButton, "预计最早出发时间是"));

        departureTimeList.addChild(departTitle)
                .addChild(departTitle2)
                .addChild(timePicker.asView())
                .addChild(confirmButton.marginTop(20));

        seatsText = findViewById(2131231231);
        seatsText.setText2(routeData.available_seats + "个座");
        seatsText.setOnClick(new TempRouteCreateClickListener(this, 9));

        (seatsSection = new BaseSheet(this, null)).padSides(24).padTop(30);
        seatsSection.addChild(new SlimTextView(this, null).setText2("可提供的座位数")
                .setBold().setTextSizeRes(2131100077))
                .addChild(new SlimTextView(this, null).setText2("平台将根据座位数量为你筛选合适的订单")
                        .setTextSizeRes(2131100081)
                        .setTextColorRes(2131034341));

        // The bounds are set to 1..4 before the value, and each change is followed by refresh.
        // routeData.available_seats is expected to fall within that range.
        NumberStepper seatsStepper = new NumberStepper(this);
        seatsStepper.prepare();
        seatsStepper.maxValue = 4;
        seatsStepper.refresh();
        seatsStepper.minValue = 1;
        seatsStepper.refresh();
        seatsStepper.value = routeData.available_seats;
        seatsStepper.refresh();

        ViewGroupBuilder seatRow = new SlimH(this, null).matchParent().marginTop(30)
                .addWeighted(new SlimTextView(this, null).setText2("座位数").setTextSizeRes(2131100079), 1.0F).layout;
        seatRow.group.addView(seatsStepper);
        seatsSection.addChild((SlimH) seatRow.group);

        ButtonText seatCount = new ButtonText(this, null);
        seatCount.setLabel(routeData.available_seats + "个座");
        seatCount.stylePrimary();
        // The sheet's confirm button dispatches to the activity with the stepper, and the
        // stepper's listener is linked back to the button whose label shows the count.
        seatCount.setClickAction(new ClickDispatcher(this, seatsStepper));
        seatsStepper.listener = new ViewLink(seatCount);
        seatsSection.addChild(seatCount.marginTop(30));

        autoTakeSwitch = findViewById(2131231225);
        autoTakeSwitch.initStyle();
        autoTakeSwitch.getMainTextView().setText2("自动抢单").setTextSizeRes(2131100077).setBold();
        // The switch is set directly from routeData and redrawn with invalidate. Its listener,
        // code 10, is attached after that assignment.
        autoTakeSwitch.checked = routeData.auto_take;
        autoTakeSwitch.invalidate();
        autoTakeSwitch.listener = new TempRouteCreateClickListener(this, 10);

        priorityText = findViewById(2131231230);
        updatePriorityText();

        prioritySection = new SlimV(this, null).matchParent();
        prioritySection.addChild(new SlimTextView(this, null).setText2("顺路程度").setBold().setTextSizeRes(2131100077))
                .addChild(new SlimTextView(this, null).setText2("将为你匹配符合顺路要求的订单").setTextColorRes(2131034341).setTextSizeRes(2131100081));

        SlimTextView matchRateText = new SlimTextView(this, null).setTextColorRes(2131034304).setBold().setTextSizeRes(2131100075);
        prioritySection.addChild(new SlimH(this, null).marginTop(24).addChild(matchRateText).addChild(new SlimTextView(this, null).marginStart(4).setText2("以上顺路").setBold().setTextSizeRes(2131100079)));

        ThumbSeekBar slider = new ThumbSeekBar(this).styler.fillWidth();

        // A ColorStateList with a single empty state set matches every view state, so the progress
        // bar is always drawn in this one colour.
        int progressColor = getColor(2131034304);
        int[][] states = new int[1][];
        states[0] = new int[0];
        slider.setProgressTintList(new ColorStateList(states, new int[]{progressColor}));

        // The thumb is a 22dp by 22dp oval in the same colour as the progress. mutate is called
        // before the size and colour changes.
        CornerShape cornerShape = new CornerShape(this);
        cornerShape.setShape(GradientDrawable.OVAL);
        cornerShape.mutate();
        cornerShape.setSize(ViewStyler.dpToPx(cornerShape.context, 22), ViewStyler.dpToPx(cornerShape.context, 22));
        int thumbColor = getColor(2131034304);
        cornerShape.mutate();
        cornerShape.setColor(thumbColor);

        slider.setThumb(cornerShape);
        // Each progress step adds 5 points, so progress 8 displays 80%. The listener is attached
        // before setProgress so that the initial value reaches matchRateText through the same
        // callback.
        slider.setOnSeekBarChangeListener(new ThumbSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                matchRateText.setText2(40 + progress * 5 + "%");
            }
        });

        // Progress 0..11 maps to a 40%..95% match rate in steps of 5.
        slider.setProgress((routeData.min_match_rate - 40) / 5);
        slider.setMax(11);
        matchRateSlider = slider;

        ViewStyler sliderStyler = slider.styler;
        sliderStyler.params.topMargin = ViewStyler.dpToPx(sliderStyler.context, 16);
        prioritySection.addChild((ThumbSeekBar) sliderStyler.view);
        // The labels for fewer and more matches sit at the two ends of the slider, pushed apart by
        // a SlimSpacer placed between them.
        SlimH rangeLabels = new SlimH(this, null).addChild(new SlimTextView(this, null).setText2("更多订单").setTextColorRes(2131034341).setTextSizeRes(2131100081));
        SlimSpacer spacer = new SlimSpacer(this, null);
        ViewGroupBuilder rangeLabelsLayout = rangeLabels.layout;
        rangeLabelsLayout.group.addView(spacer);
        prioritySection.addChild(((SlimH) rangeLabelsLayout.group).addChild(new SlimTextView(this, null).setText2("更顺路").setTextColorRes(2131034341).setTextSizeRes(2131100081)));

        BaseSheet prioritySheet = new BaseSheet(this, null);
        prioritySheet.padTop(30).padSides(24);
        ButtonText confirmPriority = new ButtonText(this, null);
        confirmPriority.setLabel("确认顺路偏好");
        confirmPriority.stylePrimary();
        // TempRouteOptionClickListener codes pair up per preference sheet: 4 and 5 for priority, 0
        // and 1 for share, and 2 and 3 for toll. The first code of each pair is the sheet's
        // confirm button and the second is the summary text that opens it.
        confirmPriority.setClickAction(new TempRouteOptionClickListener(this, prioritySheet, 4));
        prioritySheet.addChild(confirmPriority.marginTop(24));
        priorityText.setOnClick(new TempRouteOptionClickListener(this, prioritySheet, 5));

        shareText = findViewById(2131231232);
        updateShareText(routeData.share_type);

        shareSection = new SlimV(this, null).matchParent();
        shareSection.addChild(new SlimTextView(this, null).setText2("接独享还是拼车订单").setBold().setTextSizeRes(2131100077))
                .addChild(new SlimTextView(this, null).setText2("将为你匹配符合要求的订单").setTextSizeRes(2131100081).setTextColorRes(2131034341));

        anyShareBox = new SlimXCheckBox(this, null);
        anyShareBox.initStyle();
        anyShareBox.setIconSize(30, 30);
        anyShareBox.listener = new TempRouteCreateClickListener(this, 1);
        anyShareBox.setTextSizeRes(2131100079);
        anyShareBox.textView.setText(getString(2131689666));

        soloShareBox = new SlimXCheckBox(this, null);
        soloShareBox.initStyle();
        soloShareBox.setIconSize(30, 30);
        soloShareBox.setTextSizeRes(2131100079);
        soloShareBox.listener = new TempRouteCreateClickListener(this, 2);
        soloShareBox.textView.setText(getString(2131689621));

        carpoolShareBox = new SlimXCheckBox(this, null);
        carpoolShareBox.initStyle();
        carpoolShareBox.setIconSize(30, 30);
        carpoolShareBox.setTextSizeRes(2131100079);
        carpoolShareBox.listener = new TempRouteCreateClickListener(this, 3);
        carpoolShareBox.textView.setText(getString(2131689624));

        // The boxes are synced to routeData only after all three exist, because updateShareOptions
        // touches every one of them.
        updateShareOptions(routeData.share_type);

        anyShareBox.fillWidth();
        SlimV shareList = shareSection.addChild(anyShareBox.marginTop(20));
        soloShareBox.fillWidth();
        shareList = shareList.addChild(soloShareBox.marginTop(10));
        carpoolShareBox.fillWidth();
        shareList.addChild(carpoolShareBox.marginTop(10));

        BaseSheet shareSheet = new BaseSheet(this, null);
        shareSheet.padTop(30).padSides(24);
        ButtonText confirmShare = new ButtonText(this, null);
        confirmShare.setLabel("确认共享拼车偏好");
        confirmShare.stylePrimary();
        confirmShare.setClickAction(new TempRouteOptionClickListener(this, shareSheet, 0));
        shareSheet.addChild(confirmShare.marginTop(24));
        shareText.setOnClick(new TempRouteOptionClickListener(this, shareSheet, 1));

        tollFeeText = findViewById(2131231233);
        updateTollText(routeData.toll_fee_type);

        tollSection = new SlimV(this, null).matchParent();
        tollSection.addChild(new SlimTextView(this, null).setText2("途径收费路段").setBold().setTextSizeRes(2131100077))
                .addChild(new SlimTextView(this, null).setText2("如遇收费路段，将为你匹配符合的订单").setTextSizeRes(2131100081).setTextColorRes(2131034341));

        noTollBox = new SlimXCheckBox(this, null);
        noTollBox.initStyle();
        noTollBox.setIconSize(30, 30);
        noTollBox.listener = new TempRouteCreateClickListener(this, 4);
        noTollBox.setTextSizeRes(2131100079);
        noTollBox.textView.setText(getString(2131689665));

        tollFourBox = new SlimXCheckBox(this, null);
        tollFourBox.initStyle();
        tollFourBox.setIconSize(30, 30);
        tollFourBox.setTextSizeRes(2131100079);
        tollFourBox.listener = new TempRouteCreateClickListener(this, 5);
        tollFourBox.textView.setText(getString(2131689622));

        tollOneBox = new SlimXCheckBox(this, null);
        tollOneBox.initStyle();
        tollOneBox.setIconSize(30, 30);
        tollOneBox.setTextSizeRes(2131100079);
        tollOneBox.listener = new TempRouteCreateClickListener(this, 6);
        tollOneBox.textView.setText(getString(2131689623));

        // Like the share boxes, this runs only after all three toll boxes are built.
        updateTollOptions(routeData.toll_fee_type);

        noTollBox.fillWidth();
        SlimV tollList = tollSection.addChild(noTollBox.marginTop(20));
        tollFourBox.fillWidth();
        tollList = tollList.addChild(tollFourBox.marginTop(10));
        tollOneBox.fillWidth();
        tollList.addChild(tollOneBox.marginTop(10));

        BaseSheet tollSheet = new BaseSheet(this, null);
        tollSheet.padTop(30).padSides(24);
        ButtonText confirmToll = new ButtonText(this, null);
        confirmToll.setLabel("确认额外费用偏好");
        confirmToll.stylePrimary();
        confirmToll.setClickAction(new TempRouteOptionClickListener(this, tollSheet, 2));
        tollSheet.addChild(confirmToll.marginTop(24));
        tollFeeText.setOnClick(new TempRouteOptionClickListener(this, tollSheet, 3));

        // A null id means a route that is not yet saved. In that case the create button is
        // enabled, the view with id 2131231228 is hidden, and the time sheet opens at once.
        if (routeData.id == null) {
            ButtonText createButton = findViewById(2131231226);
            createButton.setClickAction(new TempRouteCreateClickListener(this, 11));
            createButton.enable();

            findViewById(2131231228).setVisibility(View.GONE);
            BaseSheet preferenceSheet = new BaseSheet(this, null);

            SlimDialog timeSheet = departureTimeList;
            // The dismiss listeners link the sheets into a sequence: the time sheet's dismissal
            // goes to the activity, and the seats sheet's dismissal goes to the combined
            // preference sheet.
            timeSheet.dismissListener = new ViewLink(this);
            timeSheet.showPopup();
            seatsSection.dismissListener = new ViewLink(preferenceSheet);

            preferenceSheet.padSides(16).padTop(20);
            SlimScrollView scrollView = new SlimScrollView(this, null).layout.setSize(-1, -1);

            SlimV scrollViewContent = new SlimV(this, null).matchParent();
            // Each section is detached from any current parent before it is added to the scrolling
            // content, because a view can have only one parent.
            ViewStyler.detachFromParent(prioritySection);
            scrollViewContent.addChild(prioritySection).addChild(new SlimHDivider(this, null).marginVertical(20));

            ViewStyler.detachFromParent(shareSection);
            scrollViewContent.addChild(shareSection).addChild(new SlimHDivider(this, null).marginVertical(20));

            ViewStyler.detachFromParent(tollSection);
            scrollViewContent.addChild(tollSection);

            ButtonText confirmPreferences = new ButtonText(this, null);
            confirmPreferences.setLabel("确认抢单偏好");
            confirmPreferences.stylePrimary();
            // The combined sheet's confirm button dispatches to the activity together with the
            // preference sheet.
            confirmPreferences.setClickAction(new ClickDispatcher(this, preferenceSheet));
            scrollViewContent.addChild(confirmPreferences.marginTop(20));

            ViewGroupBuilder scrollLayout = scrollView.layout;
            scrollLayout.group.addView(scrollViewContent);
            preferenceSheet.addChild((SlimScrollView) scrollLayout.group);
        } else {
            // For a saved route, the create button is hidden and the view with id 2131231228 is
            // shown. The summary texts are styled to match the auto-take state read from
            // routeData.
            findViewById(2131231226).setVisibility(View.GONE);
            findViewById(2131231228).setVisibility(View.VISIBLE);
            refreshAutoTakeStyle();
        }
    }

    /**
     * Sends the whole working copy to updateRoute under its id. On success it publishes routeData
     * as GlobalState.route and closes the screen; otherwise nothing in this method changes the
     * shared route.
     */
    public void onClickEditRoute(View view) {
        BaseActivity.app.api.updateRoute(routeData.id, routeData).enqueue(
                new ApiClient.ApiCallback(this) {
                    @Override
                    public void onSuccess(Object response) {
                        // The parent ApiCallback's success handling runs first, with the response
                        // cast to IdResponse.
                        super.onSuccess((IdResponse) response);
                        TempRouteCreateActivity activity = TempRouteCreateActivity.this;
                        GlobalState.route = activity.routeData;
                        activity.finish();
                    }
                }
        );
    }

    /**
     * Asks for confirmation first, and deleteRoute is called only from the positive button. The
     * negative button uses the shared DismissClickListener.tempRouteClick.
     */
    public void onClickDeleteRoute(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this);

        dialog.messageView.setText2("确认删除该临时路线吗？").matchParent();
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BaseActivity.app.api.deleteRoute(TempRouteCreateActivity.this.routeData.id).enqueue(new ApiClient.ApiCallback(TempRouteCreateActivity.this) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess((IdResponse) response);
                        // After a successful delete, the dialog is dismissed, DriverMainActivity
                        // is started and this screen finishes.
                        dialogInterface.dismiss();
                        TempRouteCreateActivity.this.startActivity(new Intent(TempRouteCreateActivity.this, DriverMainActivity.class));
                        TempRouteCreateActivity.this.finish();
                    }
                });
            }
        });
        dialog.setNegativeButton("再想想", DismissClickListener.tempRouteClick);
        dialog.show();
    }

    public static final int DEFAULT_INDEX = 0;

    /** True while the departure picker takes the earliest time, false for the latest. */
    public boolean pickingEarliestTime = true;

    /** Same as setDefaultArrivalTime. */
    public static void adjustEndTime(Route.Data route) {
        setDefaultArrivalTime(route);
    }

    /** Same as updateDateText. */
    public final void refreshDepartureTime() {
        updateDateText();
    }

    /** Same as updateShareText. */
    public final void showShareType(int shareType) {
        updateShareText(shareType);
    }

    /** Same as updateTollText. */
    public final void showTollFeeType(int tollFeeType) {
        updateTollText(tollFeeType);
    }

    /** Same as updatePriorityText. */
    public final void updateMatchRateText() {
        updatePriorityText();
    }

    /** Restyles the priority, share and toll texts after the preferences change. */
    public final void updatePrioritySection() {
        refreshAutoTakeStyle();
    }
}
