package views;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.builders.ViewStyler;
import shape.ShapeView;

/**
 * Plain view with the builder helper: the base of dividers and spacers.
 */
public class SlimLayout extends ShapeView {

    /**
     * The helper of ShapeView under the name the dividers use.
     */
    public final ViewStyler<ShapeView> helper;

    public SlimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.helper = styler;
    }

    @Override
    public SlimLayout setSize(int width, int height) {
        helper.setSize(width, height);
        return this;
    }

    public SlimLayout backgroundColor(int color) {
        helper.backgroundColor(color);
        return this;
    }

    /**
     * Height in dp; the width is kept.
     */
    public SlimLayout height(int height) {
        helper.height(height);
        return this;
    }

    public SlimLayout setHeight(int height) {
        return height(height);
    }

    public SlimLayout setThickness(int height) {
        return height(height);
    }

    /**
     * A separating block of the given height in dp.
     */
    public SlimLayout space(int height) {
        return height(height);
    }

    @Override
    public SlimLayout setMarginTop(int margin) {
        super.setMarginTop(margin);
        return this;
    }

    public SlimLayout setMarginVertical(int margin) {
        helper.marginVertical(margin);
        return this;
    }

    public SlimLayout setMarginHorizontal(int margin) {
        helper.marginHorizontal(margin);
        return this;
    }

    /**
     * Start margin in dp.
     */
    public SlimLayout setIndent(int margin) {
        helper.layoutParams.setMarginStart(ViewStyler.dpToPx(helper.context, margin));
        return this;
    }

    public SlimLayout offset(int margin) {
        return setIndent(margin);
    }

    /**
     * The same margin in dp at both ends.
     */
    public SlimLayout setInset(int margin) {
        return setMarginHorizontal(margin);
    }

    /**
     * The same margin in dp above and below.
     */
    public SlimLayout gap(int margin) {
        return setMarginVertical(margin);
    }

    public SlimLayout show() {
        helper.show();
        return this;
    }

    public SlimLayout hide() {
        helper.hide();
        return this;
    }

    /**
     * Shows the view (the kit's meaning of wrapContent); its size stays as set.
     */
    public SlimLayout wrapContent() {
        return show();
    }


    /** Same as gap: the same margin in dp above and below. */
    public SlimLayout setSpacing(int margin) {
        return gap(margin);
    }

    /** Same as setMarginTop. */
    public SlimLayout setTopGap(int margin) {
        return setMarginTop(margin);
    }

    public SlimLayout marginVertical(int margin) {
        return setMarginVertical(margin);
    }

    public SlimLayout spaceTop(int margin) {
        return setMarginTop(margin);
    }

    public SlimLayout spaceBottom(int margin) {
        helper.layoutParams.bottomMargin = ViewStyler.dpToPx(helper.context, margin);
        return this;
    }
}
