package builders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.builders.TextViewBuilder;

/**
 * Text helper under the name the tag views and the captcha input use.
 */
public class TextStyler<T extends TextView> extends TextViewBuilder<T> {

    public TextStyler(T view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
    }

    /**
     * Selects the state that the following colour and stroke calls record into.
     */
    public T setState(int state) {
        return overrideState(state);
    }
}
