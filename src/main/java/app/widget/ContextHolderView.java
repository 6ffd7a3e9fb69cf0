/*
 * Sets the base class's mode to 0 when flag is 1; any other flag leaves mode as the base class set
 * it.
 */
package app.widget;

import android.content.Context;

import holder.ContextHolderBase;

public class ContextHolderView extends ContextHolderBase {

  public ContextHolderView(Context context, int flag) {
    super(context);
    if (flag == 1) {
      mode = 0;
    }
  }
}
