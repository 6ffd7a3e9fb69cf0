/*
 * Wraps a value kept in the Object field calendar behind chainable date helpers. Most constructors
 * store what they are given. The int constructor picks the value by type: 1 and any unlisted type
 * make a Calendar at the current time, 2 makes an empty HashMap and 4 makes an OkHttp
 * RealConnectionPool. Every date method casts calendar to Calendar, so it works only on helpers
 * holding a Calendar.
 */
package app.util.stack;

import checks.Checks;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.connection.RealConnectionPool;

import okhttp3.internal.concurrent.TaskRunner;

public class DateHelper {

  public Object calendar;

  public DateHelper(String extra) {
    this.calendar = extra;
  }

  public DateHelper(Field extra) {
    this.calendar = extra;
  }

  public DateHelper(RealConnectionPool pool) {
    this.initValue(pool);
  }

  public DateHelper(int type) {
    this.initByType(type);
  }

  private void initValue(RealConnectionPool pool) {
    this.calendar = pool;
  }

  /**
   * Locks on the class, then returns a helper of type 0. That type takes the default branch, so
   * the helper holds a Calendar at the current time.
   */
  public static synchronized DateHelper now() {
    return new DateHelper(0);
  }

  public static synchronized DateHelper today() {
    // Clears hour of day, minute, second and millisecond, which leaves midnight at the start of
    // the current day.
    DateHelper helper = new DateHelper(0);
    ((Calendar) helper.calendar).set(11, 0);
    ((Calendar) helper.calendar).set(12, 0);
    ((Calendar) helper.calendar).set(13, 0);
    ((Calendar) helper.calendar).set(14, 0);
    return helper;
  }

  /**
   * Calendar.add rolls over into larger fields, so adding 90 minutes to 23:00 gives 00:30 on the
   * next day.
   */
  public DateHelper addMinutes(int minutes) {
    ((Calendar) this.calendar).add(12, minutes);
    return this;
  }

  public DateHelper setTime2(Date date) {
    ((Calendar) this.calendar).setTime(date);
    return this;
  }

  public DateHelper setDayOfMonth(int day) {
    ((Calendar) this.calendar).set(5, day);
    return this;
  }

  public Date getTime2() {
    return ((Calendar) this.calendar).getTime();
  }

  /** Same as {@link #setTime2(Date)}. */
  public DateHelper setDate(Date date) {
    return setTime2(date);
  }

  /** Same as {@link #setTime2(Date)}. */
  public DateHelper setTime(Date date) {
    return setTime2(date);
  }

  /** Same as {@link #getTime2()}. */
  public Date getDate() {
    return getTime2();
  }

  /** Same as {@link #getTime2()}. */
  public Date getTime() {
    return getTime2();
  }

  /** Same as {@link #getTime2()}: the time as a Date. */
  public Date formatTime() {
    return getTime2();
  }

  public int getDayOfMonth() {
    return ((Calendar) this.calendar).get(5);
  }

  public int getDayOfYear() {
    return ((Calendar) this.calendar).get(6);
  }

  public int getHourOfDay() {
    return ((Calendar) this.calendar).get(11);
  }

  /** Same as {@link #getHourOfDay()}. */
  public int getHour() {
    return getHourOfDay();
  }

  public int getMinute() {
    return ((Calendar) this.calendar).get(12);
  }

  /**
   * Calendar counts months from 0. Adding 1 here, and subtracting 1 in setMonth, exposes months as
   * 1 to 12, so Calendar month 2 reads as 3.
   */
  public int getMonth() {
    return ((Calendar) this.calendar).get(2) + 1;
  }

  public int getYear() {
    return ((Calendar) this.calendar).get(1);
  }

  public DateHelper setHour(int hour) {
    ((Calendar) this.calendar).set(11, hour);
    return this;
  }

  public DateHelper setMinute(int minute) {
    ((Calendar) this.calendar).set(12, minute);
    return this;
  }

  public DateHelper setMonth(int month) {
    ((Calendar) this.calendar).set(2, month - 1);
    return this;
  }

  public DateHelper setYear(int year) {
    ((Calendar) this.calendar).set(1, year);
    return this;
  }

  private void initByType(int type) {
    switch (type) {
      case 1:
        this.calendar = Calendar.getInstance();
        return;
      case 2:
        this.calendar = new HashMap<>();
        return;
      case 4:
        // calendar then holds this pool rather than a Calendar, so the date methods throw
        // ClassCastException on such a helper.
        TimeUnit timeUnit = TimeUnit.MINUTES;
        Checks.checkNotNull(timeUnit, "timeUnit");
        RealConnectionPool pool = new RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, timeUnit);
        this.initValue(pool);
        return;
      default:
        this.calendar = Calendar.getInstance();
    }
  }

  public boolean isAfter(DateHelper other) {
    return ((Calendar) this.calendar).after((Calendar) other.calendar);
  }

  public boolean isBefore(DateHelper other) {
    return ((Calendar) this.calendar).before((Calendar) other.calendar);
  }

  /**
   * Returns true when time2 falls on the same year and day of year as the current time. One helper
   * is set to time2, and the other stays at now.
   */
  public static boolean isSameDay(Date time2) {
    DateHelper nowDateHelper = DateHelper.now();
    ((Calendar) (nowDateHelper.calendar)).setTime(time2);
    DateHelper timeDateHelper = DateHelper.now();
    return (timeDateHelper.getYear() == nowDateHelper.getYear()) && (timeDateHelper.getDayOfYear() == nowDateHelper.getDayOfYear());
  }

  /**
   * Copies the instant as epoch milliseconds, so this Calendar keeps its own time zone and other
   * settings.
   */
  public DateHelper setTo(DateHelper other) {
    ((Calendar) this.calendar).setTimeInMillis(((Calendar) other.calendar).getTimeInMillis());
    return this;
  }

  /**
   * Copies this helper's instant into other (other.setTo(this)) and returns other.
   */
  public DateHelper copyTo(DateHelper other) {
    return other.setTo(this);
  }
}
