package controls;

import android.content.Context;
import android.widget.SeekBar;

import app.ui.builders.ViewStyler;

/**
 * A SeekBar styled through a {@link ViewStyler} like the Slim views (the match-rate slider).
 */
public class ThumbSeekBar extends SeekBar {
    public final ViewStyler<ThumbSeekBar> styler;

    public ThumbSeekBar(Context context) {
        super(context);
        styler = new ViewStyler<>(this, context, null);
    }

    @Override
    public void onAttachedToWindow() {
        styler.applyLayoutParams();
        super.onAttachedToWindow();
    }

    /** A change listener that only needs the progress; the tracking calls do nothing. */
    public interface ProgressListener extends SeekBar.OnSeekBarChangeListener {
        @Override
        default void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
