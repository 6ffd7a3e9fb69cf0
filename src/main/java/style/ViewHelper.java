package style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import builders.TextStyler;

/**
 * Text helper under the name the first-aid card uses; dpToPx comes from ViewStyler.
 */
public class ViewHelper<T extends TextView> extends TextStyler<T> {

    public ViewHelper(T view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
    }
}
