/*
 * An image view that clips its picture to a circle or a rounded rectangle, then draws an optional
 * border and an optional red dot over it. The constructor reads the shape, border and fill from
 * XML attributes, and setCornerRadius sets the corner radii. onDraw reads those fields and the
 * public badgeRadius on every draw. Layout setters write margins and sizes through the shared
 * ViewStyler, whose layout params are handed over when the view attaches.
 */
package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvanex.carpool.R;

import java.util.Arrays;

import app.ui.builders.ViewStyler;

import drawables.CornerShape;

public class SlimImageView extends AppCompatImageView {

  /**
   * Built in the constructor from this view and its attributes. Every layout setter in this class
   * goes through it.
   */
  public final ViewStyler<SlimImageView> viewHelper;

  /**
   * Other names the screens use for viewHelper.
   */
  public final ViewStyler<SlimImageView> styler, imageStyle, helper;

  public SlimImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    this.viewHelper = new ViewStyler<>(this, context, attrs);
    this.styler = this.imageStyle = this.helper = viewHelper;
    // mutate() gives this drawable its own state, so making it transparent does not change other
    // drawables built from the same resource. onDraw uses it only as the background in circle
    // mode.
    shapeDrawable = new CornerShape(context);
    shapeDrawable.mutate();
    shapeDrawable.setColor(Color.TRANSPARENT);

    paint = new Paint();
    path = new Path();
    rectF = new RectF();

    // The attributes are read by index into the SlimImageView styleable, so indices 0 to 4 must
    // follow the order of that declaration. The defaults are round-rect shape, a border of width 0
    // in white, and a transparent fill.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlimImageView);

    shape = typedArray.getInt(4, ROUND_RECT);
    strokeWidth = typedArray.getDimensionPixelSize(2, 0);
    strokeColor = typedArray.getColor(
        1,
        context.getColor(android.R.color.white));
    fillColor = typedArray.getColor(
        0,
        context.getColor(android.R.color.transparent));

    // The radius arrives in pixels and is turned into dp here, because setCornerRadius converts
    // its dp argument back to pixels. A zero or absent radius leaves cornerRadii null and all four
    // corner fields 0, so round-rect mode then clips nothing.
    int radius = typedArray.getDimensionPixelOffset(3, 0);
    if (radius > 0) {
      setCornerRadius(viewHelper.toDp(radius));
    }
    circleInset = ViewStyler.dpToPx(context, 0);

    typedArray.recycle();
  }

  public SlimImageView alpha(float level) {
    viewHelper.view.setAlpha(level);
    return viewHelper.view;
  }

  /**
   * Shows the image: the screens call it once an image is there to show.
   */
  public SlimImageView matchParent() {
    return show();
  }

  public SlimImageView wrapContent() {
    return viewHelper.wrapContent();
  }

  public SlimImageView size(int width, int height) {
    return setSize(width, height);
  }

  public SlimImageView setLayoutSize(int width, int height) {
    return setSize(width, height);
  }

  public SlimImageView withAlpha(float level) {
    return alpha(level);
  }

  public SlimImageView setMarginLeft(int margin) {
    return setMarginStart(margin);
  }

  public SlimImageView setImageMarginStart(int margin) {
    return setMarginStart(margin);
  }

  public SlimImageView setTopMargin(int margin) {
    return setMarginTop(margin);
  }

  public SlimImageView show() {
    return viewHelper.show();
  }

  public SlimImageView setSize(int width, int height) {
    return viewHelper.setSize(width, height);
  }

  public SlimImageView setColorFilterRes(int colorRes) {
    setColorFilter(context.getColor(colorRes));
    return this;
  }

  /**
   * Takes dp and stores pixels. The same value goes into all eight entries of cornerRadii (an x
   * and a y radius per corner, as Path.addRoundRect expects) and into the four corner fields.
   * onDraw clips with the fields and draws the border with the array.
   */
  public SlimImageView setCornerRadius(int radius) {
    radius = ViewStyler.dpToPx(viewHelper.context, radius);

    cornerRadii = new float[8];
    Arrays.fill(cornerRadii, radius);
    bottomRightRadius = bottomLeftRadius = topLeftRadius = topRightRadius = radius;
    return this;
  }

  public SlimImageView hide() {
    return viewHelper.hide();
  }

  public SlimImageView setMarginBottom(int margin) {
    viewHelper.layoutParams.bottomMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimImageView setMarginEnd(int margin) {
    viewHelper.layoutParams.setMarginEnd(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimImageView setMarginStart(int margin) {
    viewHelper.layoutParams.setMarginStart(ViewStyler.dpToPx(viewHelper.context, margin));
    return viewHelper.view;
  }

  public SlimImageView setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  @Override
  public void onAttachedToWindow() {
    // Hands the margins and sizes that the setters wrote into viewHelper.layoutParams to the view,
    // before the superclass attach runs.
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }

  /**
   * The values the XML shape attribute can hold. A shape that matches neither constant gets no
   * clip, and its border, if any, is neither a circle nor a rectangle.
   */
  private static final int ROUND_RECT = 1;

  private static final int CIRCLE = 2;

  public final Paint paint;

  public final RectF rectF;

  public final Path path;

  public final Context context;

  public int shape;

  public final CornerShape shapeDrawable;

  public int strokeColor;

  public int strokeWidth = 0;

  public int fillColor;

  public int circleInset;

  /**
   * Radius in pixels of the red dot in the top-right corner. Zero or less draws no dot.
   */
  public float badgeRadius = 0;

  public float[] cornerRadii;

  public int topLeftRadius;

  public int topRightRadius;

  public int bottomRightRadius;

  public int bottomLeftRadius;

  @Override
  public void onDraw(Canvas canvas) {
    // The save limits the clips below to the image drawn by super.onDraw, and the restore after it
    // lets the border and dot draw unclipped. For a 200x100 view the centre is (100, 50) and the
    // radius 50.
    canvas.save();
    final int width = getWidth();
    final int height = getHeight();
    final int centerX = width / 2;
    final int centerY = height / 2;
    final int radius = Math.min(width, height) / 2;

    // Circle mode fills a disc of fillColor behind the image, shrunk by circleInset, then clips to
    // the full circle so the image corners are cut off. A non-null background is swapped for the
    // transparent shapeDrawable.
    if (shape == CIRCLE) {
      if (getBackground() != null) {
        setBackground(shapeDrawable);
      }
      paint.reset();
      paint.setColor(fillColor);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(centerX, centerY, radius - circleInset, paint);

      path.reset();
      path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
      canvas.clipPath(path);
    }

    if (shape == ROUND_RECT) {
      // Each corner is a quadratic curve whose control point is the view's own corner, running
      // from radius along one edge to radius along the other. With radius 20 on a 200x100 view,
      // the top edge runs from x=20 to x=180. When all four radii are zero, no clip is made.
      if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
        path.reset();
        path.moveTo(topLeftRadius, 0);
        path.lineTo(width - topRightRadius, 0);
        path.quadTo(width, 0, width, topRightRadius);
        path.lineTo(width, height - bottomRightRadius);
        path.quadTo(width, height, width - bottomRightRadius, height);
        path.lineTo(bottomLeftRadius, height);
        path.quadTo(0, height, 0, height - bottomLeftRadius);
        path.lineTo(0, topLeftRadius);
        path.quadTo(0, 0, topLeftRadius, 0);
        canvas.clipPath(path);
      }
    }

    super.onDraw(canvas);
    canvas.restore();
    canvas.save();

    if (strokeWidth > 0) {
      final int width2 = getWidth();
      final int height2 = getHeight();
      final int centerX2 = width2 / 2;
      final int centerY2 = height2 / 2;
      final int radius2 = Math.min(width2, height2) / 2;

      // The shared paint is reset before each use, because the fill above set a style and colour
      // that would otherwise carry into the stroke.
      paint.reset();
      paint.setColor(strokeColor);
      paint.setStrokeWidth(strokeWidth);
      paint.setStyle(Paint.Style.STROKE);

      // A stroke is centred on its path, so the circle border sits at the radius minus half the
      // stroke. A 4px stroke on the 200x100 view gives a circle of radius 48, whose outer edge
      // touches 50.
      int borderRadius = radius2 - strokeWidth / 2;

      if (shape == CIRCLE) {
        canvas.drawCircle(centerX2, centerY2, borderRadius, paint);
      }

      if (shape == ROUND_RECT) {
        path.reset();
        // Inset by half the stroke so the border stays inside the view
        int offset = strokeWidth / 2;
        rectF.set(offset, offset, width2 - offset, height2 - offset);
        // With no corner radius ever set, the border is a plain rectangle.
        if (cornerRadii != null) {
          path.addRoundRect(rectF, cornerRadii, Path.Direction.CCW);
        } else {
          path.addRect(rectF, Path.Direction.CCW);
        }
        canvas.drawPath(path, paint);
      }
    }

    canvas.restore();
    canvas.save();

    // The dot's centre sits badgeRadius in from the top and right of the drawing rect, so the dot
    // touches both edges.
    if (badgeRadius > 0) {
      Rect rect = new Rect();
      getDrawingRect(rect);
      paint.reset();
      paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
      paint.setColor(Color.RED);
      canvas.drawCircle(rect.right - badgeRadius, rect.top + badgeRadius, badgeRadius, paint);
    }

    canvas.restore();
  }

  /**
   * FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
   */
  public SlimImageView setBitmap(Bitmap bitmap) {
    setImageBitmap(bitmap);
    setAdjustViewBounds(true);
    setScaleType(ImageView.ScaleType.FIT_XY);
    return this;
  }


  /**
   * Clears the image.
   */
  public SlimImageView reset() {
    setImageDrawable(null);
    return this;
  }
}
