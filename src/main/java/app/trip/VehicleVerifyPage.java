/*
 * Builds a vehicle owner verification sheet with a title, a hint line, a row holding a 30 by 30
 * photo beside a column of title and detail text, and then a bottom image. The photo, both text
 * views and the bottom image are kept in public fields, and this constructor gives them no
 * content, so callers fill them in after construction.
 */
package app.trip;

import android.content.Context;

import app.ui.BaseSheet;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

/**
 * 车主信息核验卡
 */
public class VehicleVerifyPage extends BaseSheet {

  public final SlimImageView bottomImage;
  public final SlimTextView detailText;
  public final SlimImageView photo;
  public final SlimTextView titleText;

  public VehicleVerifyPage(Context context) {
    super(context, null);
    this.setHorizontalPadding(24).setVerticalPadding(30);
    this.addChild((new SlimTextView(context, null)).setText2("车主信息核验卡").setBold().setTextSizeRes(2131100076));
    this.addChild((new SlimTextView(context, null)).setText2("若与实际不符，请拒绝上车").setTextSizeRes(2131100079).setMarginTop(6));
    SlimH view = new SlimH(context, null);
    this.photo = new SlimImageView(context, null).setSize(30, 30);
    this.titleText = (new SlimTextView(context, null)).setTextColorRes(2131034304).setBold().setTextSizeRes(2131100077);
    this.detailText = (new SlimTextView(context, null)).setTextSizeRes(2131100081);
    // append adds the photo and then the column to the row, and the column gets a start margin of
    // 10.
    view.append(this.photo).append((new SlimV(context, null)).setMarginStart(10).addChild(this.titleText).addChild(this.detailText));
    this.addChild(view.setMarginTop(20));
    this.bottomImage = new SlimImageView(context, null).setSize(-1, -2);
    this.addChild(this.bottomImage.setMarginTop(20));
  }
}
