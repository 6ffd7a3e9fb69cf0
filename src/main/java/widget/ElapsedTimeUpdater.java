/*
 * Rebuilds a CountdownTextView's text as its base text followed by a zero-padded elapsed clock,
 * from the hours, minutes and seconds captured at construction.
 */
package widget;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class ElapsedTimeUpdater implements Runnable {
  public final CountdownTextView textView;
  public final int hours;
  public final int minutes;
  public final int seconds;

  @Override
  public final void run() {
    // With 1 hour, 2 minutes and 5 seconds this appends " 01:02:05".
    String time = String.format(Locale.getDefault(), " %02d:%02d:%02d", hours, minutes, seconds);
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textView.baseText);
    stringBuilder.append(time);
    textView.setText(stringBuilder);
  }

  public ElapsedTimeUpdater(CountdownTextView textView, int hours, int minutes, int seconds) {
    this.textView = textView;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
  }
}
