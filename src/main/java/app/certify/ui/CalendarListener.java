package app.certify.ui;

import widget.CalendarView;

/**
 * Date change hook for the dialog's picker; holds only the host dialog.
 */
public class CalendarListener implements
        CalendarView.OnDateChangedListener {
    public final DateSelectDialog host;

    public CalendarListener(DateSelectDialog host) {
        this.host = host;
    }

    /** The confirm button's label carries the picked date, which the confirm then reads. */
    @Override
    public void onDateChanged(CalendarView view, String date) {
        host.confirmButton.setLabel(date);
    }
}
