/*
 * Builds the bottom sheet used to pick licence dates: a bold title, a year, month and day wheel
 * picker, a check box and a full-width confirm button. The confirm button, picker and check box
 * are public so the opening code can seed the label and date, show or hide the box, and swap the
 * confirm handler before each open. The picker's listener keeps the confirm label in step with the
 * wheels.
 */
package app.certify.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.obvanex.carpool.widget.ButtonText;

import app.click.ScreenClickListener;
import app.ui.BaseSheet;
import app.util.stack.DateHelper;
import widget.CalendarView;

import java.util.Calendar;

public class DateSelectDialog extends BaseSheet {
    public ButtonText confirmButton;
    public CalendarView picker;
    public SlimXCheckBox agreeBox;

    public DateSelectDialog(Context context) {
        super(context, null);
        this.setSidePadding(24)
                .setTopPadding(30);

        this.addChild(new SlimTextView(context, null)
                .setText2("请选择日期")
                .setBold()
                .setTextSizeRes(2131100077));

        CalendarView picker = new CalendarView(context);
        // Selectable range: 1970-01-01 to 2050-12-31
        DateHelper startDate = picker.startDate;
        ((Calendar) startDate.calendar).set(1, 1970);
        ((Calendar) startDate.calendar).set(2, 0);
        ((Calendar) startDate.calendar).set(5, 1);
        // The set calls above use Calendar field 1 (YEAR), 2 (MONTH, zero-based, so 0 is January)
        // and 5 (DAY_OF_MONTH). If the new start lies after the picker's current date,
        // startDate.copyTo(currentDate) is called so the selection does not sit before the range.
        if (picker.startDate.isAfter(picker.currentDate)) {
            picker.startDate.copyTo(picker.currentDate);
        }
        picker.refresh();
        DateHelper endDate = picker.endDate;
        ((Calendar) endDate.calendar).set(1, 2050);
        ((Calendar) endDate.calendar).set(2, 11);
        ((Calendar) endDate.calendar).set(5, 31);
        // Same check for the end bound, run only after the start has been applied and refreshed;
        // month 11 is December.
        if (picker.endDate.isBefore(picker.currentDate)) {
            picker.endDate.copyTo(picker.currentDate);
        }
        picker.refresh();
        // One colour, bold style and text size are applied to all three wheels so that year, month
        // and day match.
        int color = context.getColor(2131034341);
        picker.yearWheel.setSelectedColor(color);
        picker.monthWheel.setSelectedColor(color);
        picker.dayWheel.setSelectedColor(color);
        picker.yearWheel.setTextStyle(Typeface.BOLD);
        picker.monthWheel.setTextStyle(Typeface.BOLD);
        picker.dayWheel.setTextStyle(Typeface.BOLD);
        picker.yearWheel.setTextSizeRes(2131100075);
        picker.monthWheel.setTextSizeRes(2131100075);
        picker.dayWheel.setTextSizeRes(2131100075);
        // On every wheel change, CalendarListener writes the new date into confirmButton's label,
        // which DateSelectClickListener later reads as the chosen date.
        picker.listener = new CalendarListener(this);
        this.picker = picker;
        this.addChild(picker.matchWidth()
                .setMarginTop(30));

        SlimXCheckBox checkBox = new SlimXCheckBox(context, null);
        String label = context.getString(2131689616);
        checkBox.label.setText(label);
        checkBox.setLabelSizeRes(2131100079);
        checkBox.applyDefaultStyle();
        checkBox.setIconSize(22, 22);
        checkBox.checkListener = new ScreenClickListener(this);
        this.agreeBox = checkBox;
        this.addStart(checkBox.setMarginTop(20));

        ButtonText confirm = new ButtonText(context, null);
        confirm.primary("确认日期");
        confirm.fullWidth();
        this.confirmButton = confirm;
        this.addChild(confirm.setMarginTop(30));
    }
}
