/*
 * Builds a white top bar with a back arrow, a weighted title, a subtitle and an optional right
 * image, set up from XML attributes in the constructor and changed later through chained setters.
 * The constructor creates the children, reads the styled attributes, then applies the header mode
 * and the right-image mode. setMode and setTitle repeat parts of that mode handling at runtime.
 * titleView and leftIcon are aliases that point at the same objects as titleText and backButton.
 */
package com.obvanex.carpool.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.ui.builders.ViewStyler;
import app.click.ActionClickListener;

public class Header extends SlimH {
    public static final int DEFAULT_MODE = 0;

    public SlimImageView backButton;
    public SlimTextView titleText;
    public SlimTextView subtitleText;
    public SlimImageView rightImage;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutSize(-1, 72).layoutStyle
            .paddingTop(36).paddingHorizontal(14).backgroundColor(Color.WHITE);

        SlimImageView backImage = new SlimImageView(context, null);
        backImage.setImageResource(R.drawable.icon_left_arrow_black);
        backButton = backImage.setSize(24, 24);
        // Assigned after backButton so that both fields refer to the same view.
        leftIcon = backButton;

        {
            // 默认不显示
            SlimImageView button = new SlimImageView(context, null);
            button.setColorFilter(Color.BLACK);
            ViewStyler style = button.setSize(24, 24).imageStyle;
            // The right image starts INVISIBLE rather than GONE, so it still holds its place in
            // the row until showRightIcon reveals it.
            style.view.setVisibility(View.INVISIBLE);
            rightImage = (SlimImageView) style.view;
        }

        // titleText
        titleText = new SlimTextView(context, null)
            .setTextSizeRes(R.dimen.f3)
            .textColor(Color.BLACK);
        titleView = titleText;

        // subtitleText
        subtitleText = new SlimTextView(context, null)
            .setTextSizeRes(R.dimen.f5)
            .textColor(Color.BLACK);

        // Children are added in this order, and only the title gets a weight (1.0), so it takes
        // the row's spare width.
        add(backButton)
            .addWeighted(
                titleText.setNoFontPadding().setCenter(), 1.0F
            )
            .add(subtitleText)
            .add(rightImage)
            ;

        // With a non-Activity context, the back arrow gets no click listener at all.
        if (context instanceof Activity)
            backButton.setOnClickListener(new ActionClickListener(context, 6));

        // Each attribute is copied into a local before recycle(), because a TypedArray must not be
        // read once recycled. Missing attributes fall back to mode 1, a null title or subtitle,
        // black colors and right-button mode 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Header);
        int headerMode = typedArray.getInt(3, 1);
        String title = typedArray.getString(1);
        String subtitle = typedArray.getString(4);
        int iconColor = typedArray.getColor(0, Color.BLACK);
        int subtitleColor = typedArray.getColor(5, Color.BLACK);
        int rightButtonMode = typedArray.getInt(2, 1);
        typedArray.recycle();

        // Mode 2 goes through setTitle, which also clears the shadow. Mode 3 turns the background
        // into a white-to-transparent vertical gradient. Any other value, including the default 1,
        // only sets the title text.
        switch (headerMode) {
            case 2:
                setTitle(title);
                break;
            case 3:
                backButton.setColorFilter(Color.parseColor("#FF333333"));

                GradientDrawable shape = layoutStyle.background;
                // mutate() keeps the gradient change from reaching other drawables that share this
                // background's constant state.
                shape.mutate();
                shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                shape.setColors(new int[]{ Color.WHITE, Color.TRANSPARENT });

                titleText.setText(title);
                break;
            default:
                titleText.setText(title);
                break;
        }

        backButton.setColorFilter(iconColor);
        subtitleText.setText2(subtitle).textColor(subtitleColor);

        // Mode 0 makes the right image match its parent and mode 2 makes it wrap its content. Any
        // other value, including the default 1, keeps it invisible.
        switch (rightButtonMode) {
            case 0:
                rightImage.matchParent();
                break;
            case 2:
                rightImage.wrapContent();
                break;
            default:
                rightImage.imageStyle.view.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Sets the image and its listener and switches to match-parent sizing, but leaves visibility
     * alone, so a hidden image stays hidden until showRightIcon is called.
     */
    public Header setRightIcon(int rid, OnClickListener listener) {
        rightImage.setImageResource(rid);
        rightImage.imageStyle.view.setOnClickListener(listener);
        rightImage.matchParent();

        return this;
    }

    public Header setTitle(CharSequence title) {
        // Any title set through this method also removes the header's shadow.
        setShadow(0);
        titleText.setText(title);

        return this;
    }


    /**
     * The title and the back arrow under the names the screens use.
     */
    public SlimTextView titleView;
    public SlimImageView leftIcon;

    public Header showRightIcon() {
        rightImage.imageStyle.view.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Mode 0 is the bare header laid over content (transparent, no shadow); 2 drops the shadow; 3
     * fades the white background to transparent.
     */
    public Header setMode(int mode) {
        switch (mode) {
            case 0:
                setShadow(0);
                layoutStyle.backgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                setShadow(0);
                break;
            case 3:
                // This is the same gradient as constructor mode 3, but it leaves the back arrow
                // and the title untouched.
                GradientDrawable shape = layoutStyle.background;
                shape.mutate();
                shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                shape.setColors(new int[]{ Color.WHITE, Color.TRANSPARENT });
                break;
            default:
                break;
        }
        return this;
    }
}
