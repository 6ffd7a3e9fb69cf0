package app.carpool.core.widget.keypad;

import android.content.Context;
import android.view.Gravity;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

/**
 * Number keypad: rows 1-3, 4-6, 7-9 and ". 0 ⌫"; each tap goes to the listener.
 */
public class KeypadView extends SlimV {

    /**
     * Receives the keys; the delete key arrives as "⌫".
     */
    public interface Listener {
        default void onKey(String key) {
        }
    }

    public Listener listener;

    public KeypadView(Context context) {
        super(context, null);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "⌫"}};
        for (String[] row : rows) {
            SlimH line = new SlimH(context, null).matchParent();
            for (String key : row) {
                SlimTextView keyView = new SlimTextView(context, null).text(key).setTextSize(22);
                keyView.setGravity(Gravity.CENTER);
                keyView.setPaddingHV(0, 12);
                keyView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onKey(key);
                    }
                });
                line.addWithWeight(keyView, 1.0F);
            }
            addChild(line);
        }
    }
}
