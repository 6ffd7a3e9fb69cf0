/*
 * Form for creating, editing or deleting a driver's common route, kept in routeData (a
 * Route.Data). onCreate builds two bottom sheets, one for the start time and one for a seven-day
 * frequency grid, and then chooses a mode: if GlobalState.route carries an id, the form is filled
 * from it for editing; otherwise it starts empty. Endpoint rows open a picker whose result arrives
 * in onActivityResult through GlobalState.fromAndToInput. The create, edit and delete handlers
 * each call validateInput first where needed and then send routeData through dependencies.api. The
 * weekday grid and formatDays share selectedDays and dayLabels, indexed 0 for Monday to 6 for
 * Sunday.
 */
package com.obvanex.carpool.activity.driver;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;
import com.obvanex.carpool.widget.SwitchPrimary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiClient;
import api.CarpoolUtils;
import base.BaseActivity;
import app.activity.base.DismissClickListener;
import common.MainThread;
import adapter.ActionClickListener;
import adapter.CheckedChangeListener;
import adapter.ClickDispatcher;
import adapter.DialogClickListener;
import listener.EndpointClickListener;
import adapter.ReloadClickListener;
import sheet.SheetLayout;
import app.GlobalState;
import app.util.stack.DateHelper;
import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.ui.SlimToast;
import app.ui.TipView;
import util.StringUtil;
import widget.TimePickerView;

public class CommonRouteCreateActivity extends BaseActivity {

    public EditText nameEdit;
    public Route.Data routeData;
    public FromAndTo fromAndTo;
    public FromAndToInputActivity.EndpointSelection fromAndToInput;
    public SlimTextView startTimeView;
    public SlimTextView frequencyView;
    public SwitchPrimary notifySwitch;

    /**
     * One flag per weekday, index 0 is Monday; the grid reads this field on every bind, so
     * replacing the array is seen by the adapter.
     */
    public boolean[] selectedDays = new boolean[7];
    public static final int DEFAULT_INDEX = 0;
    /**
     * Maps each selectedDays index to its short day label for the grid cells.
     */
    public Map<Integer, String> dayLabels;

    /**
     * Returns true when a check fails and the request must not be sent, after showing a two-second
     * toast for the first missing item. Checks run in a fixed order: name, both endpoints, start
     * time, frequency. Only the name check moves focus, to the name field.
     */
    public final boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (name.isEmpty()) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请设置路线名称";
            toast.setDuration(2000);
            toast.show();
            nameEdit.requestFocus();
            return true;
        }
        if (StringUtil.isNullOrEmpty(routeData.from) || StringUtil.isNullOrEmpty(routeData.to)) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请设置起终点";
            toast.setDuration(2000);
            toast.show();
            return true;
        }
        if (routeData.from_at == null) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请设置出行时间";
            toast.setDuration(2000);
            toast.show();
            return true;
        }
        if (StringUtil.isNullOrEmpty(routeData.frequency)) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请设置出行频率";
            toast.setDuration(2000);
            toast.show();
            return true;
        }
        // Name and notify flag are copied into routeData only once every check has passed.
        routeData.name = name;
        routeData.notify = notifySwitch.isChecked();
        return false;
    }

    /**
     * Turns the flags into 1-based day numbers joined by bars, with the trailing bar trimmed.
     * Example: Monday, Wednesday and Friday set gives "1|3|5|", which becomes "1|3|5". Callers
     * must pass at least one true flag: with none the result is empty and substring(0, -1) throws.
     */
    public final String formatDays(boolean[] days) {
        Locale locale = Locale.getDefault();
        String result = "";
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                result += String.format(locale, "%d|", i + 1);
            }
        }
        return result.substring(0, result.length() - 1);
    }

    public final void showStartTime(int hour, int minute) {
        // Zero-padded 24-hour text, so hour 7 and minute 5 show as "07:05".
        String text = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        startTimeView.setText2(text);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_route_create);

        nameEdit = findViewById(R.id.name);
        fromAndTo = findViewById(R.id.from_and_to);
        fromAndTo.resetLayout();
        fromAndTo.toRow.setMarginTop(24);
        // Index 0 marks the departure row and 1 the destination row for the shared endpoint click
        // listener.
        fromAndTo.fromRow.setOnClickListener(new EndpointClickListener(this, 0));
        fromAndTo.toRow.setOnClickListener(new EndpointClickListener(this, 1));

        startTimeView = findViewById(R.id.start_time);
        startTimeView.setText2("请选择");
        BaseSheet startTimePicker = new BaseSheet(this, null);
        // Start-time sheet: a title, a five-row time wheel with a colon separator, and a confirm
        // button that gets both the picker and the sheet.
        startTimePicker.setSidePadding(24)
            .setBottomPadding(30);
        // title
        startTimePicker.addContent(new SlimTextView(this, null)
            .setText2("请选择出发时间")
            .setBold()
            .setTextSizeRes(R.dimen.text_size_medium)
        );
        TimePickerView timePicker = new TimePickerView(this);
        timePicker.setVisibleItemCount(5);
        timePicker.setTextSizeRes(R.dimen.text_size_large);
        timePicker.setSeparator(":");
        timePicker.setSeparatorWidth(1);
        timePicker.setTextColor(getColor(R.color.foreground));
        startTimePicker.addContent(timePicker.build());
        ButtonText buttonText = new ButtonText(this, null);
        buttonText.primary("确认出发时间");
        buttonText.fullWidth();
        buttonText.setClickListener(new ActionClickListener(this, timePicker, startTimePicker));
        SheetLayout sheetLayout = startTimePicker.sheetLayout;
        sheetLayout.content.addView(buttonText);
        SlimV content = (SlimV) sheetLayout.content;
        startTimeView.setTapListener(new ReloadClickListener(startTimePicker, 0));

        frequencyView = findViewById(R.id.frequency);
        frequencyView.setText2("请选择");
        // Every day starts selected; edit mode later replaces this array with the saved frequency.
        Arrays.fill(selectedDays, true); // default all selected
        dayLabels = new HashMap<Integer, String>() {{
            this.put(0, getString(R.string.day_of_Monday_short));
            this.put(1, getString(R.string.day_of_Tuesday_short));
            this.put(2, getString(R.string.day_of_Wednesday_short));
            this.put(3, getString(R.string.day_of_Thursday_short));
            this.put(4, getString(R.string.day_of_Friday_short));
            this.put(5, getString(R.string.day_of_Saturday_short));
            this.put(6, getString(R.string.day_of_Sunday_short));
        }};
        BaseSheet frequencyPicker = new BaseSheet(this, null);
        frequencyPicker.setSidePadding(24)
            .setBottomPadding(30);
        frequencyPicker.addContent(new SlimTextView(this, null)
            .setText2("请选择出行频率")
            .setBold()
            .setTextSizeRes(R.dimen.text_size_medium)
        );
        SlimRecyclerView dayList = new SlimRecyclerView(this, null);
        // Four columns, so the seven day cells fall into rows of four and three.
        dayList.setGridColumns(4);
        SlimRecyclerView dayGrid = dayList.matchParent();
        // Cells are check-style tips whose listener gets the adapter and the cell index, so
        // toggling a cell can update selectedDays at that index.
        dayGrid.itemFitter = new WeekdayAdapter() {
            @Override
            public int getItemCount() {
                return selectedDays.length;
            }

            @Override
            public void bindView(View view, int i) {
                TipView tip = (TipView) view;
                tip.setMessage(dayLabels.get(i));
                tip.setChecked(selectedDays[i]);
                tip.setOnCheckedChangeListener(new CheckedChangeListener(this, i));
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new TipView(parent.getContext())
                .setMarginTop(10);
            }
        };
        dayGrid.setAdapter(dayGrid.new ItemAdapter(null));
        frequencyPicker.addContent(dayGrid.setMarginTop(40));
        ButtonText frequencyButton = new ButtonText(this, null);
        frequencyButton.primary("确认出行频率");
        frequencyButton.fullWidth();
        // The confirm button of the frequency sheet receives the activity and the sheet through
        // ClickDispatcher.
        frequencyButton.setClickListener(new ClickDispatcher(this, frequencyPicker));
        frequencyPicker.addContent(frequencyButton.setMarginTop(30));
        frequencyView.setTapListener(new ReloadClickListener(frequencyPicker, 1));

        notifySwitch = findViewById(R.id.notify);
        fromAndToInput = new FromAndToInputActivity.EndpointSelection();

        routeData = new Route.Data();
        // Properties of GlobalState.route are copied first only to learn whether it has an id; a
        // non-null id means an existing route is being edited.
        MainThread.copyProperties(GlobalState.route, routeData);
        if (routeData.id != null) {
            // In edit mode routeData becomes the shared GlobalState.route object itself, so later
            // changes to the form are written straight into it.
            routeData = (Route.Data) GlobalState.route;
            // Edit mode hides the top-right control and shows the top button; create mode does the
            // reverse.
            findViewById(R.id.top_right).setVisibility(View.GONE);
            findViewById(R.id.top_button).setVisibility(View.VISIBLE);
            nameEdit.setText(routeData.name);
            fromAndTo.setFromHint(routeData.from);
            fromAndTo.setToHint(routeData.to);
            // The saved frequency uses the same bar format that formatDays produces; the bar is
            // escaped because split takes a regex. For "1|3|5", indices 0, 2 and 4 become true.
            String[] days = routeData.frequency.split("\\|");
            boolean[] selected = new boolean[7];
            for (String day : days) {
                selected[Integer.parseInt(day) - 1] = true;
            }
            selectedDays = selected;
            frequencyView.setText2(CarpoolUtils.formatWeekdays(formatDays(selected)));
            // Only the hour and minute of from_at are used, read through a date set to that time.
            DateHelper date = DateHelper.today();
            date.setTime2(routeData.from_at);
            showStartTime(date.getHourOfDay(), date.getMinute());
            notifySwitch.setChecked(routeData.notify);
        } else {
            fromAndTo.fromText.setTextColorRes(R.color.foreground).setText2("从哪儿出发");
            fromAndTo.toText.setTextColorRes(R.color.foreground).setText2("想要去哪儿");
            notifySwitch.setChecked(true);
            // 创建数据
            routeData = new Route.Data();
            findViewById(R.id.top_right).setVisibility(View.VISIBLE);
            findViewById(R.id.top_button).setVisibility(View.GONE);
            // Selecting all on focus lets the user replace the name at once.
            nameEdit.setSelectAllOnFocus(true);
            nameEdit.requestFocus();
        }
    }

    public void onClickCreateRoute(View view) {
        if (validateInput()) return;
        // The button is disabled while the request is pending and enabled again only on error, so
        // one route cannot be sent twice.
        view.setClickable(false);
        dependencies.api.createRoute(routeData).enqueue(new SaveCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess((IdResponse) o);
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.setText2("常用路线创建成功").matchParent();
                // The success dialog cannot be cancelled, so the OK button is the only way to
                // leave it.
                dialog.setPositiveButtonRes(R.string.ok, new DialogClickListener(this));
                dialog.cancelable = false;
                dialog.show();
            }

            @Override
            public void handleError(int id, Throwable error, CodeResponse body) {
                super.handleError(id, error, body);
                view.setClickable(true);
            }
        });
    }

    public void onClickEditRoute(View view) {
        if (validateInput()) return;
        // Editing sends the route under its existing id; on success the shared route is updated
        // and the screen closes.
        dependencies.api.updateRoute(routeData.id, routeData).enqueue(new ApiClient.ApiCallback(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess((IdResponse) o);
                GlobalState.route = routeData;
                CommonRouteCreateActivity.this.finish();
            }
        });
    }

    public void onClickDeleteRoute(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.messageView.setText2("确认删除该常规路线吗？").matchParent();
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
                // The route is deleted only after the user confirms in the dialog.
                dependencies.api.deleteRoute(routeData.id).enqueue(new ApiClient.ApiCallback(CommonRouteCreateActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess((IdResponse) o);
                        d.dismiss();
                        // After deletion the shared route is cleared and the driver's main screen
                        // is opened in place of this one.
                        GlobalState.route = null;
                        CommonRouteCreateActivity.this.startActivity(new Intent(CommonRouteCreateActivity.this, DriverMainActivity.class));
                        CommonRouteCreateActivity.this.finish();
                    }
                });
            }
        };
        dialog.setPositiveButton("确认", confirmListener);
        dialog.setNegativeButton("再想想", DismissClickListener.commonRouteClickA);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the chosen endpoints are read from
        // GlobalState.fromAndToInput, not from the Intent, and then shown in both rows.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                FromAndToInputActivity.applyEndpointsToRoute(routeData, GlobalState.fromAndToInput);
                fromAndTo.setFromHint(routeData.from);
                fromAndTo.setToHint(routeData.to);
            }
        }
    }

    /** Cells of the weekday grid in the frequency sheet. */
    public abstract class WeekdayAdapter extends SlimRecyclerView.ItemFitter {
        /**
         * Gives listeners built with the adapter a direct reference to this activity.
         */
        public final CommonRouteCreateActivity activity = CommonRouteCreateActivity.this;
    }

    /** Reply of createRoute; its success dialog closes the screen. */
    public abstract class SaveCallback extends ApiClient.ApiCallback {
        public final CommonRouteCreateActivity activity = CommonRouteCreateActivity.this;

        public SaveCallback() {
            // Binds the API callback to this activity, so subclasses need no constructor argument.
            super(CommonRouteCreateActivity.this);
        }
    }
}
