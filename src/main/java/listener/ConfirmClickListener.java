/*
 * Forwards a click with its view to MainActivity: action 0 calls onClickAgree, and any other
 * value, including a negative one, calls onClickDisagree.
 */
package listener;

import android.view.View;

import com.obvanex.carpool.activity.launcher.MainActivity;

public final class ConfirmClickListener implements View.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public ConfirmClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onClickAgree(view);
                break;
            default:
                this.activity.onClickDisagree(view);
                break;
        }
    }

}
