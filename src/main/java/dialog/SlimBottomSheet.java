package dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom sheet under the package name the closeable sheet imports.
 */
public class SlimBottomSheet extends widget.SlimBottomSheet {

  public SlimBottomSheet(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
