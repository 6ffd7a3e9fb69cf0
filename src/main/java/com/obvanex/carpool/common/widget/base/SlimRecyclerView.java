/*
 * A RecyclerView whose rows come from a replaceable ItemFitter. ItemAdapter and its two named
 * subclasses ask the list's itemFitter field for count, view type, row views and binding each time
 * RecyclerView calls them. Setters choose a linear or grid layout manager, padding and a top
 * margin. setItemSize smooth-scrolls to a position with a scroller whose snap preference can be
 * overridden. Margins are handed to the view on attach.
 */
package com.obvanex.carpool.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.builders.ViewStyler;

public class SlimRecyclerView extends RecyclerView {

  public final ViewStyler<SlimRecyclerView> viewHelper;

  /**
   * Another name the screens use for viewHelper.
   */
  public final ViewStyler<SlimRecyclerView> styler;

  /**
   * The helper under the name used to show and hide the list.
   */
  public final ViewStyler<SlimRecyclerView> toggle;

  public final Context context;

  /**
   * Read by the adapter on every call, so it may be set or replaced after the adapter is made.
   * While it is null, the adapter reports no rows.
   */
  public ItemFitter itemFitter;

  public SlimRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.viewHelper = new ViewStyler<>(this, context, attrs);
    this.styler = viewHelper;
    this.toggle = viewHelper;
  }

  public SlimRecyclerView matchParent() {
    return viewHelper.fillWidth();
  }

  public SlimRecyclerView matchParent2() {
    return matchParent();
  }

  public SlimRecyclerView fullWidth() {
    return matchParent();
  }

  public SlimRecyclerView linear() {
    return setLinearLayout();
  }

  public SlimRecyclerView topMargin(int margin) {
    return setMarginTop(margin);
  }

  public SlimRecyclerView setPadding(int padding) {
    return setPaddingAll(padding);
  }

  public SlimRecyclerView setMarginTop(int margin) {
    viewHelper.layoutParams.topMargin = ViewStyler.dpToPx(viewHelper.context, margin);
    return viewHelper.view;
  }

  public SlimRecyclerView setPaddingAll(int padding) {
    return viewHelper.paddingAll(padding);
  }

  @Override
  public void onAttachedToWindow() {
    viewHelper.applyLayoutParams();
    super.onAttachedToWindow();
  }

  public SlimRecyclerView setItemSize(int position) {
    // Smoothly scrolls so that the item at the position snaps to the start
    SizeOverrideLayoutManager scroller = new SizeOverrideLayoutManager(context);
    scroller.overrideSize = LinearSmoothScroller.SNAP_TO_START;
    scroller.setTargetPosition(position);

    // Without a layout manager there is nothing to scroll and the call does nothing, so set a
    // linear or grid layout first.
    if (getLayoutManager() != null) {
      getLayoutManager().startSmoothScroll(scroller);
    }
    return this;
  }

  public SlimRecyclerView setLinearLayout() {
    setLayoutManager(new LinearLayoutManager(context));
    return this;
  }

  public SlimRecyclerView setGridColumns(int columns) {
    setLayoutManager(new GridLayoutManager(context, columns));
    return this;
  }

  /**
   * A row source. createView is called when RecyclerView needs a new row view for a view type, and
   * bindView each time a row is filled for a position.
   */
  public abstract static class ItemFitter {
    public abstract View createView(ViewGroup parent, int viewType);

    public abstract void bindView(View view, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
      return Integer.MIN_VALUE; // Fixed to constant value
    }
  }

  /**
   * Not static, so every call reads the enclosing list's current itemFitter. Neither constructor
   * does any work.
   */
  public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public ItemAdapter() {
    }

    /** Callers pass null; the argument is not used. */
    public ItemAdapter(Object unused) {
    }

    @Override public int getItemCount() {
      return itemFitter != null
          ? itemFitter.getItemCount()
          : 0;
    }

    /**
     * With no fitter the count is 0, but if a holder is still asked for, it gets a placeholder
     * text view, so this never returns null.
     */
    @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return itemFitter != null
          ? new ItemViewHolder(itemFitter.createView(parent, viewType))
          : new ItemViewHolder(new SlimTextView(parent.getContext(), null)
              .setText2("Item Fitter is Null"));
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
      if (itemFitter != null) {
        itemFitter.bindView(holder.itemView, position);
      }
    }

    @Override public int getItemViewType(int position) {
      return itemFitter != null ? itemFitter.getItemViewType(position) : 0;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

      public ItemViewHolder(View itemView) {
        super(itemView);
      }
    }
  }

  /**
   * One value overrides both the horizontal and the vertical snap preference.
   */
  public static final class SizeOverrideLayoutManager extends LinearSmoothScroller {

    /**
     * -9 lies outside LinearSmoothScroller's SNAP_TO_START (-1), SNAP_TO_ANY (0) and SNAP_TO_END
     * (1), so it can only mean "not set", and then the scroller's default is used.
     */
    private static final int NULL = -9;

    public int overrideSize = NULL;

    public SizeOverrideLayoutManager(Context context) {
      super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
      return overrideSize == NULL ? super.getHorizontalSnapPreference() : overrideSize;
    }

    @Override
    public int getVerticalSnapPreference() {
      return overrideSize == NULL ? super.getVerticalSnapPreference() : overrideSize;
    }
  }


  /**
   * Another name the screens use for ItemAdapter.
   */
  public final class FitterAdapter extends ItemAdapter {
    public FitterAdapter(Object unused) {
      super(unused);
    }
  }


  /** The list's adapter under the name the screens use; see ItemAdapter. */
  public class SlimAdapter extends ItemAdapter {
    public SlimAdapter(Object unused) {
      super(unused);
    }
  }


  /**
   * An item fitter written with the names getCount, bind and create.
   */
  public abstract static class Delegate extends ItemFitter {
    public abstract int getCount();

    public abstract void bind(View itemView, int position);

    public abstract View create(ViewGroup parent, int viewType);

    /**
     * Each ItemFitter method forwards to its short-named counterpart, so a subclass implements
     * only getCount, bind and create.
     */
    @Override
    public int getItemCount() {
      return getCount();
    }

    @Override
    public void bindView(View view, int position) {
      bind(view, position);
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
      return create(parent, viewType);
    }
  }
}
