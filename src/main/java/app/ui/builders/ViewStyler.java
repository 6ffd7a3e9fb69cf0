/*
 * Wraps one view in a fluent styler. The constructor reads the XML layout size and margins into
 * its own MarginLayoutParams and creates a CornerShape for the background. The setters then change
 * those params, the view's padding or the shape, and each returns the view. Size and margins stay
 * in layoutParams until applyLayoutParams copies them onto the view's own params, and the shape is
 * attached only by applyBackground. Calling overrideState first makes backgroundColor and
 * setStroke record per-state colours instead of painting the shape, and applyBackground turns
 * those colours into ColorStateLists.
 */
package app.ui.builders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import drawables.CornerShape;

public class ViewStyler<T extends View> {
    public final T view;
    public final Context context;
    /**
     * Pending size and margins in px. They reach the view only when applyLayoutParams copies them
     * across.
     */
    public ViewGroup.MarginLayoutParams layoutParams;
    /**
     * The same params, view and context under the names some screens use.
     */
    public final ViewGroup.MarginLayoutParams params;
    public final T view4;
    public final Context context4;
    /**
     * Per-state fill colours, keyed by the state id given to overrideState. Only written while
     * state is non-zero.
     */
    public Map<Integer, Integer> fillColors;
    /**
     * Per-state stroke colours, keyed the same way as fillColors.
     */
    public Map<Integer, Integer> strokeColors;

    static {
        Pattern.compile("^#[0-9A-Fa-f]{6}$");
        Pattern.compile("^#[0-9A-Fa-f]{8}$");
    }

    /**
     * The constructor reads these by index, so their order must match: 0 is width, 2 is
     * layout_margin, 9 is marginHorizontal, and so on.
     */
    public static final int[] layoutAttrs = {
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginBottom,
            android.R.attr.layout_marginStart,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginEnd,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginHorizontal,
            android.R.attr.layout_marginVertical,
    };
    public final CornerShape shape;
    /**
     * The same drawable as shape, under the name the views use.
     */
    public final CornerShape backgroundDrawable;
    /**
     * Maps each state id registered through overrideState to an Android state attribute, or to
     * null for the fallback entry. applyBackground pairs these values with the colour maps' values
     * by iteration position.
     */
    public Map<Integer, Integer> drawableStates;
    public int gravity = Gravity.NO_GRAVITY;
    /**
     * 0 means the default look. Any other value is a state id from overrideState, and it sends the
     * colour setters into the per-state maps.
     */
    public int state = 0;
    /**
     * Stroke width in dp, as last given to setStroke. It is converted to px only when applied.
     */
    public int strokeWidth;
    /**
     * Colour that strokeWidth() reuses. It is updated only by strokeColor() while state is 0.
     */
    public int strokeColor = Color.TRANSPARENT;

    /**
     * Width and height fall back to WRAP_CONTENT when the XML gives none. All values read here are
     * already px.
     */
    public ViewStyler(T view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        TypedArray ts = context.obtainStyledAttributes(attrs, layoutAttrs);

        int width = ts.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = ts.getLayoutDimension(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer.MIN_VALUE marks an absent attribute, so an explicit margin of 0 is still told
        // apart from no margin.
        int margin = ts.getDimensionPixelSize(2, Integer.MIN_VALUE);
        int marginTop = ts.getDimensionPixelSize(3, 0);
        int marginBottom = ts.getDimensionPixelSize(4, 0);
        // Start falls back to left, then to 0; end falls back to right, then to 0.
        int marginStart = ts.getDimensionPixelSize(5, ts.getDimensionPixelSize(6, 0));
        int marginEnd = ts.getDimensionPixelSize(7, ts.getDimensionPixelSize(8, 0));
        int marginHorizontal = ts.getDimensionPixelOffset(9, Integer.MIN_VALUE);
        int marginVertical = ts.getDimensionPixelOffset(10, Integer.MIN_VALUE);

        // Recycled only after every index has been read, since the TypedArray must not be used
        // afterward.
        ts.recycle();

        // Precedence rises down the page: horizontal and vertical replace the single sides, and
        // layout_margin, applied last, replaces all four. For example, margin=8px with
        // marginTop=4px gives topMargin 8px.
        if (marginHorizontal != Integer.MIN_VALUE) {
            marginStart = marginEnd = marginHorizontal;
        }

        if (marginVertical != Integer.MIN_VALUE) {
            marginTop = marginBottom = marginVertical;
        }

        if (margin != Integer.MIN_VALUE) {
            marginTop = marginBottom = marginEnd = marginStart = margin;
        }

        // No dp conversion here, because TypedArray already returned px, unlike the setters below.
        layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        params = layoutParams;
        view4 = view;
        context4 = context;
        layoutParams.topMargin = marginTop;
        layoutParams.bottomMargin = marginBottom;
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(marginEnd);

        // Only built here; it becomes the view's background in applyBackground.
        shape = new CornerShape(context);
        backgroundDrawable = shape;
    }

    public T show() {
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public T hide() {
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * setX puts the view's left edge at the screen width, then translationX animates to 0, back to
     * its layout position. The null listener drops the hide-on-end listener a previous slideOut
     * left on the view's animator.
     */
    public T slideIn() {
        view.setX(screenWidth(context));
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).setListener(null);
        return view;
    }

    public T slideOut() {
        // Moves the view one screen width to the left. It is set to GONE only when the animation
        // ends, so it stays visible while moving.
        view.animate().translationX(-screenWidth(context)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        return view;
    }

    public T wrapContent() {
        return setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public T matchParent() {
        return setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public T fillWidth() {
        return setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Any value other than WRAP_CONTENT and MATCH_PARENT is taken as dp and converted. At density
     * 2, setSize(100, WRAP_CONTENT) gives width 200px and height WRAP_CONTENT. Only layoutParams
     * changes, so applyLayoutParams is still needed.
     */
    public T setSize(int widthDp, int heightDp) {

        if (widthDp != ViewGroup.LayoutParams.WRAP_CONTENT && widthDp != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.width = dpToPx(context, widthDp);
        } else {
            layoutParams.width = widthDp;
        }
        if (heightDp != ViewGroup.LayoutParams.WRAP_CONTENT && heightDp != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = dpToPx(context, heightDp);
        } else {
            layoutParams.height = heightDp;
        }
        return view;
    }

    /**
     * With state 0 the shape is painted at once, with mutate called before the change. Otherwise
     * the colour is stored under the current state for applyBackground to build into a list.
     */
    public T backgroundColor(int color) {
        if (state == 0) {
            shape.mutate();
            shape.setColor(color);
        } else {
            if (fillColors == null) {
                fillColors = new HashMap<>();
            }
            fillColors.put(state, color);
        }
        return view;
    }

    /**
     * The width is kept in dp for a later per-state build in applyBackground. In per-state mode
     * only the colour is recorded, keyed by state.
     */
    public T setStroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        if (state == 0) {
            shape.mutate();
            shape.setStroke(dpToPx(shape.context, strokeWidth), color);
        } else {
            if (strokeColors == null) {
                strokeColors = new HashMap<>();
            }
            strokeColors.put(state, color);
        }
        return view;
    }

    /**
     * Sets the stroke width in dp, keeping the colour last given to strokeColor.
     */
    public T strokeWidth(int strokeWidth) {
        return setStroke(strokeWidth, strokeColor);
    }

    /**
     * Sets the stroke colour, keeping the width last given; per-state calls record only the colour.
     */
    public T strokeColor(int color) {
        // Only the default colour is remembered, so a per-state colour never becomes the one
        // strokeWidth() reuses.
        if (state == 0) {
            strokeColor = color;
        }
        return setStroke(strokeWidth, color);
    }

    /**
     * Width in dp, or WRAP_CONTENT / MATCH_PARENT; the height is kept.
     */
    public T width(int widthDp) {
        // setSize writes both dimensions, so the height is saved and put back afterwards. It is
        // already px, and passing it through setSize would convert it a second time.
        int height = layoutParams.height;
        setSize(widthDp, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        return view;
    }

    /**
     * Height in dp, or WRAP_CONTENT / MATCH_PARENT; the width is kept.
     */
    public T height(int heightDp) {
        // The width is saved and restored for the same reason as in width().
        int width = layoutParams.width;
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, heightDp);
        layoutParams.width = width;
        return view;
    }

    /**
     * Relative padding, so start and end follow layout direction. 8dp at density 3 gives
     * (int)(24.5) = 24px on every side.
     */
    public T paddingAll(int dp) {
        int padding = dpToPx(context, dp);
        view.setPaddingRelative(padding, padding, padding, padding);
        return view;
    }

    public T paddingHV(int strokeWidth, int color) {
        return setStroke(strokeWidth, color);
    }

    public T stroke(int strokeWidth, int color) {
        return setStroke(strokeWidth, color);
    }

    /**
     * Raises the view above its siblings: a larger index is drawn on top.
     */
    public T setZIndex(int zIndex) {
        // The value is passed as raw px, without the dp conversion elevation() applies.
        view.setTranslationZ(zIndex);
        return view;
    }

    public T elevation(int dp) {
        // Converted from dp, unlike setElevation, which takes a raw value.
        view.setElevation(dpToPx(context, dp));
        return view;

    }

    public T paddingVertical(int dp) {
        int padding = dpToPx(context, dp);
        // Keeps the current start and end padding and replaces only top and bottom.
        view.setPaddingRelative(view.getPaddingStart(), padding, view.getPaddingEnd(), padding);
        return view;
    }

    public T paddingHorizontal(int dp) {
        int padding = dpToPx(context, dp);
        // Keeps the current top and bottom padding and replaces start and end.
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        return view;
    }

    public T paddingTop(int dp) {
        // Only the top changes; the other three sides are read back from the view.
        view.setPaddingRelative(view.getPaddingStart(), dpToPx(context, dp), view.getPaddingEnd(), view.getPaddingBottom());
        return view;
    }

    public T paddingEnd(int dp) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), dpToPx(context, dp), view.getPaddingBottom());
        return view;
    }

    public T paddingStart(int dp) {
        view.setPaddingRelative(dpToPx(context, dp), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        return view;
    }

    public T marginVertical(int dp) {
        int margin = dpToPx(context, dp);
        // Only stored in layoutParams; applyLayoutParams carries it to the view.
        layoutParams.topMargin = layoutParams.bottomMargin = margin;
        return view;
    }

    public T marginHorizontal(int dp) {
        int margin = dpToPx(context, dp);

        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        return view;
    }

    public T clickable() {
        view.setClickable(true);
        return view;
    }

    public T setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The corner values go to the shape unchanged, with no dp conversion here.
        shape.setCorners(topLeft, topRight, bottomRight, bottomLeft);
        return view;
    }

    /**
     * Reads the view's current background, not the shape. A ColorDrawable gives its colour, and a
     * GradientDrawable gives its default fill colour on API 24+, where getColor exists. Anything
     * else, including no background, gives transparent.
     */
    public int getBackgroundColor() {
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        if (background instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) background;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                ColorStateList stateList = gd.getColor();
                if (stateList != null) {
                    return stateList.getDefaultColor();
                }
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * Uses the same round-to-nearest conversion as pxToDp.
     */
    public int toDp(int px) {
        return pxToDp(context, px);
    }

    /**
     * Attaches the shape only when forced or when the view has no background, so a background set
     * elsewhere survives. State lists are built only when at least two states are registered and
     * one of them is state 2.
     */
    public void applyBackground(boolean force) {
        if (force || view.getBackground() == null) {
            //check if method is called with state properties set
            if (drawableStates != null && drawableStates.size() > 1 && drawableStates.containsKey(2)) {
                // Each registered attribute becomes a one-entry state set. A null attribute
                // becomes the empty set, which matches any state in a ColorStateList and so acts
                // as the fallback.
                int[][] states = new int[this.drawableStates.size()][];
                int i = 0;
                for (Integer v : this.drawableStates.values()) {
                    if (v == null) {
                        states[i++] = new int[0];
                    } else {
                        states[i++] = new int[]{v};
                    }
                }

                //set stroke color
                if (strokeColors != null && strokeColors.size() == drawableStates.size()) {
                    int[] colors = new int[strokeColors.size()];
                    i = 0;
                    for (Integer v : this.strokeColors.values()) {
                        colors[i++] = v;
                    }
                    // strokeWidth is held in dp and converted here, as setStroke does.
                    shape.setStroke(dpToPx(context, strokeWidth), new ColorStateList(states, colors));
                }

                //set background color
                if (fillColors != null && fillColors.size() == drawableStates.size()) {
                    int[] colors = new int[fillColors.size()];
                    i = 0;
                    for (Integer v : this.fillColors.values()) {
                        colors[i++] = v;
                    }
                    shape.setColor(new ColorStateList(states, colors));
                }
            }
            // Set even when no state lists were built, so a shape styled only in state 0 still
            // shows.
            view.setBackground(shape);
        }
    }

    /**
     * Switches later colour setters to this state and registers its attribute. 1 maps to checked;
     * 2 is the fallback unless 3 exists; 3 becomes the fallback and turns 2 into enabled. Either
     * order of calling 2 and 3 ends as {2: state_enabled, 3: null}, because the state-2 branch
     * checks for 3.
     */
    public final T overrideState(int state) {
        this.state = state;
        if (drawableStates == null) {
            drawableStates = new HashMap<>();
        }

        if (state == 2) {
            drawableStates.put(state, null);
            if (drawableStates.containsKey(3)) {
                drawableStates.put(state, android.R.attr.state_enabled);
            }
        }

        if (state == 1) {
            drawableStates.put(state, android.R.attr.state_checked);
        }

        if (state == 3) {
            drawableStates.put(state, null);
            drawableStates.put(2, android.R.attr.state_enabled);
        }

        return view;
    }

    /**
     * Removes the view from its parent if it has one, so it can be added elsewhere. A null view is
     * returned as it is.
     */
    public static View detachFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Copies the pending size and margins onto the params the view already has, so their
     * container-specific type is kept. The view must already have params, or copyMargins has no
     * target.
     */
    public void applyLayoutParams() {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        copyMargins(layoutParams, params);

        // Gravity is applied only when one has been set; otherwise the params keep their own.
        if (gravity != Gravity.NO_GRAVITY) {
            if (params instanceof LinearLayoutCompat.LayoutParams) {
                ((LinearLayoutCompat.LayoutParams) params).gravity = gravity;
            }
            if (params instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) params).gravity = gravity;
            }
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).topToTop = 0;
            }
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = gravity;
            }
        }

        // Needed even though params was changed in place, because setLayoutParams is what requests
        // a new layout.
        view.setLayoutParams(params);
    }

    /**
     * Copies margins width and height from {@code source} into {@code target}
     */
    public static void copyMargins(ViewGroup.MarginLayoutParams source, ViewGroup.LayoutParams target) {
        // Width and height are copied for any params type; margins only when the target holds
        // them.
        target.width = source.width;
        target.height = source.height;
        if (target instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) target;
            marginParams.topMargin = source.topMargin;
            marginParams.bottomMargin = source.bottomMargin;
            marginParams.setMarginStart(source.getMarginStart());
            marginParams.setMarginEnd(source.getMarginEnd());
        }
    }

    /**
     * Negative values go through the positive path and are negated, so rounding is symmetric. The
     * +0.5 stays in the float, so 1dp at density 2 returns 2.5, not 2.
     */
    public static float dpToFloatPx(Context context, float dp) {
        if (dp < 0) {
            return -dpToFloatPx(context, -dp);
        } else if (dp != 0) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (dp * scale + 0.5f);
        }

        return dp;
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Adding 0.5 and then truncating rounds to nearest. Negatives are converted by magnitude: -3dp
     * at density 1.5 gives -(int)(5.0) = -5, where truncating -4.5 + 0.5 would give -4.
     */
    public static int dpToPx(Context context, int dp) {
        if (dp < 0) {
            return -dpToPx(context, -dp);
        } else if (dp != 0) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        return dp;
    }

    /**
     * Real display height in px, from getRealSize, which includes the system bars. A null context
     * gives 0.
     */
    public static int screenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        Point size = new Point();

        Display d;

        // From API 30 the context's own display is used. A context with no display gets a fixed
        // fallback height.
        if (Build.VERSION.SDK_INT >= 30) {
            if (displayOf(context) != null) {
                d = displayOf(context);
            } else {
                return 1920;
            }
        } else {
            // Before API 30 the default display comes from the window service.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            d = wm.getDefaultDisplay();
        }
        d.getRealSize(size);

        return size.y;
    }

    /**
     * The context's display, or null for a context that has none (API 30+ throws there instead of
     * returning null, which the fallbacks below expect).
     */
    private static Display displayOf(Context context) {
        try {
            return context.getDisplay();
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Same lookup as screenHeight, returning the x size or a fixed fallback width.
     */
    public static int screenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        Point size = new Point();

        Display d;
        if (Build.VERSION.SDK_INT >= 30) {
            if (displayOf(context) != null) {
                d = displayOf(context);
            } else {
                return 1080;
            }
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            d = wm.getDefaultDisplay();
        }

        d.getRealSize(size);

        return size.x;
    }

    /**
     * Inverse of dpToPx with the same symmetric rounding. 5px at density 2 gives (int)(2.5 + 0.5)
     * = 3dp.
     */
    public static int pxToDp(Context context, int px) {
        if (px < 0) {
            return -pxToDp(context, -px);
        } else if (px != 0) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (px / scale + 0.5f);
        }

        return px;
    }

    // Opacity percentage to alpha hex table
    static {
        new HashMap<Integer, String>() {{
            MapFiller.putEntries(100, this, "FF", 99, "FC", 98, "FA", 97, "F7");
            MapFiller.putEntries(96, this, "F5", 95, "F2", 94, "F0", 93, "ED");
            MapFiller.putEntries(92, this, "EB", 91, "E8", 90, "E6", 89, "E3");
            MapFiller.putEntries(88, this, "E0", 87, "DE", 86, "DB", 85, "D9");
            MapFiller.putEntries(84, this, "D6", 83, "D4", 82, "D1", 81, "CF");
            MapFiller.putEntries(80, this, "CC", 79, "C9", 78, "C7", 77, "C4");
            MapFiller.putEntries(76, this, "C2", 75, "BF", 74, "BD", 73, "BA");
            MapFiller.putEntries(72, this, "B8", 71, "B5", 70, "B3", 69, "B0");
            MapFiller.putEntries(68, this, "AD", 67, "AB", 66, "A8", 65, "A6");
            MapFiller.putEntries(64, this, "A3", 63, "A1", 62, "9E", 61, "9C");
            MapFiller.putEntries(60, this, "99", 59, "96", 58, "94", 57, "91");
            MapFiller.putEntries(56, this, "8F", 55, "8C", 54, "8A", 53, "87");
            MapFiller.putEntries(52, this, "85", 51, "82", 50, "80", 49, "7D");
            MapFiller.putEntries(48, this, "7A", 47, "78", 46, "75", 45, "73");
            MapFiller.putEntries(44, this, "70", 43, "6E", 42, "6B", 41, "69");
            MapFiller.putEntries(40, this, "66", 39, "63", 38, "61", 37, "5E");
            MapFiller.putEntries(36, this, "5C", 35, "59", 34, "57", 33, "54");
            MapFiller.putEntries(32, this, "52", 31, "4F", 30, "4D", 29, "4A");
            MapFiller.putEntries(28, this, "47", 27, "45", 26, "42", 25, "40");
            MapFiller.putEntries(24, this, "3D", 23, "3B", 22, "38", 21, "36");
            MapFiller.putEntries(20, this, "33", 19, "30", 18, "2E", 17, "2B");
            MapFiller.putEntries(16, this, "29", 15, "26", 14, "24", 13, "21");
            MapFiller.putEntries(12, this, "1F", 11, "1C", 10, "1A", 9, "17");
            MapFiller.putEntries(8, this, "14", 7, "12", 6, "0F", 5, "0D");
            MapFiller.putEntries(4, this, "0A", 3, "08", 2, "05", 1, "03");
            put(0, "00");
        }};
    }


    public T setMarginHorizontal(int dp) {
        return marginHorizontal(dp);
    }

    public T size(int widthDp, int heightDp) {
        return setSize(widthDp, heightDp);
    }

    /**
     * Top margin in dp.
     */
    public T spaceTop(int dp) {
        // Only the top margin changes; the other margins keep their values.
        layoutParams.topMargin = dpToPx(context, dp);
        return view;
    }

    /**
     * Raw elevation, used to lift overlays above everything else.
     */
    public T setElevation(int elevation) {
        // Raw value with no dp conversion, unlike elevation(dp).
        view.setElevation(elevation);
        return view;
    }


    /** Same as paddingAll. */
    public T setPaddingAll(int dp) {
        return paddingAll(dp);
    }
}
