/*
 * Adds text-view helpers to ViewStyler: per-state text colours, a compound drawable tint, compound
 * drawables in dp, and text size and gravity. setStateTextColor applies a colour at once while
 * state is 0; any other state is saved in stateTextColors. applyColorStates later pairs those
 * saved colours with drawableStates to build one ColorStateList, so the per-state colours only
 * take effect after the states are recorded and applyAllStates runs. Drawables are sized in dp and
 * placed in one of the four relative slots.
 */
package app.ui.builders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TextViewBuilder<T extends TextView> extends ViewStyler<T> {

    public final T textView;

    /**
     * The same view as ViewStyler.view, typed as a text view so raw helpers can set its text.
     */
    public final T view;

    /**
     * Keyed by the state value that was current when the colour was set; setting the same state
     * again replaces its colour.
     */
    public Map<Integer, Integer> stateTextColors;

    public Map<Integer, Integer> stateTintColors;

    /**
     * Values recorded per state by the view's setTagValue.
     */
    public Map<Integer, Integer> stateValues;

    /**
     * The context as given, used for drawables and dimension resources.
     */
    public final Context viewContext;

    public void applyColorStates() {
        Map map = drawableStates;
        int i;
        int j;
        Iterator iterator;
        // Per-state colours are built only when more than one drawable state is recorded and one
        // of them is under key 2.
        if (map != null && map.size() > 1 && drawableStates.containsKey(2)) {
            map = stateTextColors;
            // The two lists are paired by position, so each map needs one entry per state and both
            // must iterate in the same key order.
            if (map != null && map.size() == drawableStates.size()) {
                int[][] states = new int[drawableStates.size()][];
                int[] colors = new int[stateTextColors.size()];
                i = 0;
                iterator = drawableStates.values().iterator();
                j = 0;

                Integer value;
                // Runs only once; the break after setting the colour leaves it.
                while (true) {
                    while (iterator.hasNext()) {
                        value = (Integer) iterator.next();
                        if (value == null) {
                            // An empty state set matches any state, so it works as the fallback;
                            // ColorStateList takes the first match, so with states [[s],[]] and
                            // colors [c1,c2] a view in state s shows c1 and any other view shows
                            // c2.
                            states[j] = new int[0];
                        } else {
                            states[j] = new int[]{value};
                        }
                        ++j;
                    }

                    iterator = stateTextColors.values().iterator();

                    while (iterator.hasNext()) {
                        value = (Integer) iterator.next();
                        colors[i] = value;
                        ++i;
                    }

                    textView.setTextColor(new ColorStateList(states, colors));
                    break;
                }
            }
        }

        map = stateTintColors;
        if (map != null) {
            int[][] tintStates = new int[1][];
            // Only one tint slot is filled; the tint list uses the color stored under state
            // 0.
            tintStates[0] = new int[0];
            // Unboxing fails with a NullPointerException if no tint was stored under state 0.
            i = (Integer) stateTintColors.get(0);
            int[] tintColors = new int[]{i};
            ColorStateList tintList = new ColorStateList(tintStates, tintColors);
            textView.setCompoundDrawableTintList(tintList);
        }

    }

    /**
     * Builds every per-state list (text colours here) before the background is applied.
     */
    public void applyAllStates() {
        applyColorStates();
    }

    public TextViewBuilder(T view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
        textView = view;
        this.view = view;
        viewContext = context;
    }

    /**
     * Width and height in dp set the bounds only when both are positive; otherwise a drawable with
     * empty bounds gets its intrinsic size, and one that already has bounds keeps them. Position
     * indexes the relative slots 0 start, 1 top, 2 end, 3 bottom; any other value throws
     * ArrayIndexOutOfBoundsException. A null drawable leaves the view unchanged.
     */
    public final T setDrawable(Drawable drawable, int width, int height, int padding, int position) {
        if (drawable == null) return textView;
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, ViewStyler.dpToPx(context, width), ViewStyler.dpToPx(context, height));
        } else if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        drawables[position] = drawable;
        // All four slots are passed back because this setter replaces every compound drawable, so
        // the other three must keep their current ones.
        textView.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
        // One padding value applies to the gap of every compound drawable, not only the one just
        // set.
        textView.setCompoundDrawablePadding(ViewStyler.dpToPx(context, padding));
        return textView;
    }

    public final T setDrawableRes(int resId, int width, int height, int padding, int position) {
        return setDrawable(viewContext.getDrawable(resId), width, height, padding, position);
    }

    /**
     * The text views' icon helpers: an icon, its width and height in dp and its gap to the text;
     * side 0 before the text, 1 above it, 2 after it.
     */
    public final T setEdges(int resId, int width, int height, int padding, int side) {
        return setDrawableRes(resId, width, height, padding, side);
    }

    public T setStateTextColor(int color) {
        // State 0 means no state was chosen, so the colour goes straight to the view; other states
        // wait for applyColorStates.
        if (state == 0) {
            textView.setTextColor(color);
        } else {
            if (stateTextColors == null) {
                this.stateTextColors = new HashMap<>();
            }
            this.stateTextColors.put(state, color);
        }
        return textView;
    }

    public T setTextSizeRes(int textSizeDimen) {
        // getDimensionPixelSize already returns whole pixels, so the size is set in PX units to
        // avoid being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewContext.getResources().getDimensionPixelSize(textSizeDimen));
        return textView;
    }

    public T padding(int dp) {
        return paddingAll(dp);
    }

    public T setTextGravity(int gravity) {
        textView.setGravity(gravity);
        return textView;
    }
}
