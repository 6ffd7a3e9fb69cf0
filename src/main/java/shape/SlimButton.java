package shape;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.builders.TextViewBuilder;
import app.ui.builders.ViewStyler;

/**
 * A text button styled through its helpers: viewHelper for size, background and shape, textHelper
 * for the text.
 */
public class SlimButton extends AppCompatTextView {
    public final TextViewBuilder<SlimButton> textHelper;
    public final ViewStyler<SlimButton> viewHelper;

    public SlimButton(Context context) {
        super(context);
        textHelper = new TextViewBuilder<>(this, context, null);
        viewHelper = textHelper;
        setGravity(android.view.Gravity.CENTER);
    }

    @Override
    public void onAttachedToWindow() {
        viewHelper.applyLayoutParams();
        super.onAttachedToWindow();
    }
}
