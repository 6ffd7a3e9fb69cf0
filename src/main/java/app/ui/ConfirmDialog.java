/*
 * A confirm dialog with an optional title, an optional message and a row of two equal-width
 * buttons. The title, the message and the negative button stay hidden until their setters are
 * called. The positive button is labelled "好的" and dismisses the dialog unless a listener replaces
 * it. Both display() and show() post the real show to the main thread, and the cancelable flag
 * decides whether back presses and cancel() close it.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import widget.SlimDialog;
import util.MainThread;

public class ConfirmDialog extends SlimDialog {
    public final SlimTextView titleView;
    public final SlimTextView messageView;
    public final ButtonText negativeButton;
    public final ButtonText positiveButton;

    public ConfirmDialog(Context context) {
        super(context, null);
        // The dialog fills its parent's width, with white rounded corners and 24 of padding on
        // each side.
        matchParent().setPaddingTop(24).setBorder(24).setStroke(24).setPaddingBottom(30).setBgColor(Color.WHITE).setCornerRadius(8);
        titleView = new SlimTextView(context, null).setTextSizeRes(2131100076).setBold();
        messageView = new SlimTextView(context, null).setTextSizeRes(2131100079);
        headerView = titleView;
        messageText = messageView;
        ButtonText negative = new ButtonText(context, null);
        negative.secondary("");
        negativeButton = negative;
        ButtonText positive = new ButtonText(context, null);
        positive.primary("好的");
        // Default positive action: a tap only dismisses the dialog. setPositiveButton replaces it.
        positive.setClickListener(new DialogDismissListener(this, 2));
        positiveButton = positive;
        // Title and message start hidden; setTitle and setMessage show them, so a dialog with
        // neither set shows only the buttons.
        addChild(titleView.hide()).addChild(messageView.setMarginTop(16).hide());
        // Both buttons get weight 1, so they split the row evenly; while the negative button is
        // hidden, the positive one takes the full width.
        addChild(new SlimH(context, null)
                .fillWidth()
                .setMarginTop(40)
                .addWithWeight(negativeButton.setMarginEnd(10).hide(), 1.0F)
                .addWithWeight(positiveButton, 1.0F)
        );
    }

    /**
     * Both entry points go through showOnMainThread, so callers on any thread get the same posted
     * show.
     */
    @Override
    public SlimV display() {
        showOnMainThread();
        return this;
    }

    @Override
    public SlimDialog show() {
        showOnMainThread();
        return this;
    }

    public ConfirmDialog setTitle(CharSequence title) {
        this.titleView.text(title).show();
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        this.messageView.text(message).show();
        return this;
    }

    public SlimTextView getMessageTextView() {
        return this.messageView;
    }

    /**
     * Setting a negative button is what makes it visible. A null listener gives a button that just
     * dismisses. A non-null listener is wrapped in DialogButtonListener, which does not dismiss,
     * so that listener must close the dialog itself.
     */
    public ConfirmDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        ButtonText button = this.negativeButton;
        button.setLabel(text);
        button.show();
        if (listener != null) {
            this.negativeButton.setClickListener(new DialogButtonListener(this, listener, 0));
        } else {
            this.negativeButton.setClickListener(new DialogDismissListener(this, 0));
        }
        return this;
    }

    public ConfirmDialog setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.setNegativeButton(this.getContext().getString(textId), listener);
        return this;
    }

    /**
     * Unlike the negative button, the positive button is always visible, so only its label and
     * click action change here. As with the negative button, a supplied listener must dismiss the
     * dialog itself.
     */
    public ConfirmDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveButton.setLabel(text);
        if (listener != null) {
            this.positiveButton.setClickListener(new DialogButtonListener(this, listener, 1));
        } else {
            this.positiveButton.setClickListener(new DialogDismissListener(this, 1));
        }
        return this;
    }

    public ConfirmDialog setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.setPositiveButton(this.getContext().getString(textId), listener);
        return this;
    }

    // Runs the inherited show() on the main thread.
    public ConfirmDialog showOnMainThread() {
        MainThread.post(() -> super.show());
        return this;
    }

    /** False keeps the dialog open on back and outside taps. */
    public boolean cancelable = true;

    @Override
    public void handleBack() {
        // When cancelable is false, the back press is dropped and the inherited close on back
        // never runs.
        if (cancelable) {
            super.handleBack();
        }
    }

    @Override
    public void cancel() {
        // The same guard applies to cancel(), which covers outside taps and any programmatic
        // cancel.
        if (cancelable) {
            super.cancel();
        }
    }

    /** Same as setPositiveButtonRes. */
    public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButtonRes(textId, listener);
    }

    /** Same as setNegativeButtonRes. */
    public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButtonRes(textId, listener);
    }

    /** Same as show. */
    public ConfirmDialog showDialog() {
        return showOnMainThread();
    }


    /** The title and the message under the names the screens use. */
    public final SlimTextView headerView, messageText;

    /** Same as setPositiveButton. */
    public ConfirmDialog setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** Same as setNegativeButton. */
    public ConfirmDialog setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }


    /** Same as setPositiveButton. */
    public ConfirmDialog setPositive(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** Same as setPositiveButtonRes. */
    public ConfirmDialog setPositive(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButtonRes(textId, listener);
    }

    /** Same as setNegativeButton. */
    public ConfirmDialog setNegative(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /** Same as setNegativeButtonRes. */
    public ConfirmDialog setNegative(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButtonRes(textId, listener);
    }
}
