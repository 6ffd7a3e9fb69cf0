package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text helper under the name the certify screens use; the Slim text views' helpers are
 * TextHelpers.
 */
public class TextHelper<T extends TextView> extends style.ViewHelper<T> {

    public TextHelper(T view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
    }
}
