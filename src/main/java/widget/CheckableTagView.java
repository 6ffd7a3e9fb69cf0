package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.ui.builders.ViewStyler;
import builders.TextStyler;

/**
 * Tag that toggles when tapped: a check box without its box, whose background and text colours
 * follow the checked state (state 1 = checked, state 2 = default in the helper).
 */
public class CheckableTagView extends AppCompatCheckBox {

    public final TextStyler<CheckableTagView> textStyler;

    /**
     * Other names the screens use for textStyler.
     */
    public final TextStyler<CheckableTagView> builder, textBuilder, delegate;

    public CheckableTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textStyler = new TextStyler<>(this, context, attrs);
        this.builder = this.textBuilder = this.delegate = textStyler;
        // No box and no theme background: the helper's shape becomes the background on attach.
        setButtonDrawable(null);
        setBackground(null);
        setGravity(Gravity.CENTER);
    }

    public CheckableTagView setSize(int width, int height) {
        return textStyler.setSize(width, height);
    }

    public CheckableTagView setPaddingAll(int padding) {
        return textStyler.paddingAll(padding);
    }

    public CheckableTagView padding(int padding) {
        return setPaddingAll(padding);
    }

    public CheckableTagView setInset(int padding) {
        return setPaddingAll(padding);
    }

    /**
     * Style 0 is the tag look the view is built with.
     */
    public CheckableTagView style(int style) {
        return this;
    }

    public CheckableTagView setMarginTop(int margin) {
        textStyler.layoutParams.topMargin = ViewStyler.dpToPx(textStyler.context, margin);
        return this;
    }

    public CheckableTagView topMargin(int margin) {
        return setMarginTop(margin);
    }

    @Override
    public void onAttachedToWindow() {
        textStyler.applyAllStates();
        textStyler.applyBackground(false);
        textStyler.applyLayoutParams();
        super.onAttachedToWindow();
    }
}
