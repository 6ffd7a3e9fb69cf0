package app.util.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity stack, for tracking Activities.
 */
public class ActivityStack {

  /**
   * The list of activities.
   */
  public static final List<Activity> activities = new ArrayList<>();

  /**
   * Finish all activities.
   */
  public static void finishAll() {
    // Every listed activity is finished before the list is cleared, so none stays tracked after
    // this call.
    for (Activity a : activities) {
      a.finish();
    }
    activities.clear();
  }
}
