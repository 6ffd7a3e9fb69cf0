/*
 * Shows a fixed base text followed by a live timer suffix: either a countdown such as "(59s)" or
 * an elapsed clock such as " 01:02:05". Every text setter records the text in baseText, so each
 * tick can rebuild the base plus a fresh suffix. Timers take two steps. First, startCountdown or
 * startElapsedSince creates a timer. Then startTimers, reached through setActive, starts it and
 * sets the enabled state. stopTimers cancels both timers and enables the view again.
 */
package widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import threads.MainThread;

public class CountdownTextView extends SlimTextView {
  public CountDownTimer countdownTimer;
  /**
   * Fixed part that every countdown tick and elapsed update rebuilds from; when the countdown
   * finishes, the text is cut back to its length.
   */
  public CharSequence baseText;
  public Timer tickTimer;
  /**
   * Seconds since the start moment; the tick task reads it and advances it once a second on the
   * Timer's own thread.
   */
  public long elapsedSeconds;
  /**
   * Keeps each Timer to one task, since a second task on the same Timer would add two seconds
   * every second.
   */
  private boolean tickScheduled;

  public CountdownTextView(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public CountdownTextView setBaseText(CharSequence text) {
    super.setText2(text);
    baseText = text;
    return this;
  }

  @Override
  public SlimTextView setText2(CharSequence text) {
    super.setText2(text);
    baseText = text; // store base text to show fixed part during countdown
    return this;
  }

  @Override
  public SlimTextView setTextRes(int resId) {
    setText2(context.getString(resId));
    baseText = getText(); // store base text to show fixed part during countdown
    return this;
  }

  /**
   * Only builds the timer, cancelling any earlier one first; nothing counts until startTimers
   * runs.
   */
  public CountdownTextView startCountdown(long millis, long interval) {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
    countdownTimer = new CountDownTimer(millis, interval) {
      @Override
      public void onTick(long l) {
        // l is the time left in milliseconds, so with interval 1000 and 59000 ms left the suffix
        // reads "(59s)".
        String tick = "(" + l / interval + "s)";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(baseText);
        stringBuilder.append(tick);
        setText(stringBuilder); // show time count after text
      }

      @Override
      public void onFinish() {
        // Keeps the first baseText.length() characters, which drops the suffix.
        setText(getText().subSequence(0, baseText.length()));
        setEnabled(true);
      }
    };
    return this;
  }

  public CountdownTextView stopTimers() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
    if (tickTimer != null) {
      tickTimer.cancel();
      tickTimer = null;
    }
    setEnabled(true);
    return this;
  }

  public void startTimers(boolean enabled) {
    if(countdownTimer != null){
      countdownTimer.start();
    }
    // Needs startElapsedSince first: with no Timer, or with its task already scheduled, no clock
    // starts.
    if(tickTimer != null && !tickScheduled){
      tickScheduled = true;
      tickTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          // With elapsedSeconds 3725 this gives hours 1, remainder 125, minutes 2 and seconds 5.
          final int hours = (int) elapsedSeconds / 3600;
          final int remainder = (int) (elapsedSeconds - hours * 3600);
          final int minutes = remainder / 60;
          final int seconds = remainder - minutes * 60;
          MainThread.runOnUi(new ElapsedTimeUpdater(CountdownTextView.this, hours, minutes, seconds));
          elapsedSeconds++;
        }

      }, 0, 1000);
    }
    setEnabled(enabled);
  }

  public CountdownTextView startElapsedSince(Date since) {
    if (tickTimer != null) {
      tickTimer.cancel();
      tickTimer = null;
    }
    elapsedSeconds = (System.currentTimeMillis() - since.getTime()) / 1000;
    // A start moment in the future counts from zero.
    if (elapsedSeconds < 0) elapsedSeconds = 0;
    tickTimer = new Timer();
    tickScheduled = false;
    return this;
  }
  /**
   * Counts the elapsed time from the given moment; setActive starts the clock.
   */
  public CountdownTextView setStartTime(Date since) {
    return startElapsedSince(since);
  }

  public CountdownTextView setActive(boolean enabled) {
    startTimers(enabled);
    return this;
  }

  /**
   * While loading the view takes no clicks.
   */
  public CountdownTextView setLoading(boolean loading) {
    setEnabled(!loading);
    return this;
  }
}
