/*
 * Shows a short message inside an activity's content view rather than as a system toast. Each
 * show() adds a full-size overlay with a centered, rounded, dark label, and then posts its removal
 * on the main looper after the set duration. Both constructors require a real activity with a
 * content view, and throw IllegalArgumentException otherwise.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimTextView;

/**
 * SlimToast displays a short message on top of an activity's content view
 * instead of an overlay on screen.
 */
public class SlimToast {
    public Context context;
    public CharSequence message;
    public ViewGroup rootView;
    /**
     * Display time in milliseconds; setDuration caps it at 3000.
     */
    public int duration = 2000;

    /**
     * Construct a SlimToast object.
     */
    public SlimToast(Context context) {
        // Only an Activity can give the content view that the overlay is added to, so any other
        // Context is rejected.
        if (!(context instanceof Activity))
            throw new IllegalArgumentException(
                    "SlimToast can only be shown in an activity with views. \n" +
                            "If you want to show a toast displayed without parent views, \n" +
                            "please use traditional Toast."
            );
        this.context = context;
        this.rootView = ((Activity) context).findViewById(android.R.id.content);
    }

    public SlimToast(Activity activity) {
        // Null is rejected for the activity, its base context or its content view, each in turn.
        // Note that this constructor keeps the base context, not the activity, for later string
        // and looper lookups.
        if (activity == null || ((this.context = activity.getBaseContext()) == null) ||
                ((this.rootView = activity.findViewById(android.R.id.content)) == null)) {
                throw new IllegalArgumentException(
                        "SlimToast can only be shown in an activity with views. \n" +
                                "If you want to show a toast displayed without parent views, \n" +
                                "please use traditional Toast."
                );
        }
    }

    /**
     * Sets the message to be displayed by the toast.
     */
    public SlimToast setMessage(int msgId) {
        this.message = context.getString(msgId);
        return this;
    }

    /**
     * Sets how long to show the view for.
     *
     * @param millis time you want to show the toast. Values greater than 3000
     *               are capped at 3000ms.
     */
    public SlimToast setDuration(int millis) {
        // For example, 5000 becomes 3000 and 1500 stays 1500; only values above 3000 are changed.
        this.duration = millis > 3000 ? 3000 : millis;
        return this;
    }

    public void show() {
        // A new container is made on every call, so calling show() twice stacks two overlays, each
        // removed on its own timer.
        final SlimC toastContainer = new SlimC(this.context, null).fillParent();
        final SlimTextView toastText = new SlimTextView(this.context, null);
        toastText.text(this.message)
                .textColor(Color.WHITE)
                .setTextSizeRes(2131100077)
                .setTextSize(20)
                .setPaddingVertical(12)
                .setCornerRadius(8)
                .setOutline(1, Color.BLACK)
                .setBackgroundHex("#B3111111")
                .setMarginHorizontal(24)
                .hide();
        // The label is centered in the full-size container, and the container's elevation is
        // raised so it draws above the activity's other content.
        toastContainer.viewHelper.addWithGravity(toastText, Gravity.CENTER).viewHelper.setElevation(10100);
        rootView.addView(toastContainer);
        toastText.show();
        // The removal runnable holds this call's own container, so it removes only that overlay,
        // after duration milliseconds on the main looper.
        new Handler(context.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(toastContainer);
                    }
                },
                duration
        );
    }

    public SlimToast duration(int millis) {
        return setDuration(millis);
    }

    public void showToast() {
        show();
    }
}
