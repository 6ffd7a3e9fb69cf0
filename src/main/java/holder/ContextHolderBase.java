package holder;

import android.content.Context;

/**
 * Holds a context together with a mode flag that subclasses may change.
 */
public class ContextHolderBase {
  public final Context context;
  public int mode = 1;

  public ContextHolderBase(Context context) {
    this.context = context;
  }
}
