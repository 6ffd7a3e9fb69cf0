/*
 * Builds a sheet shown after a trip starts, with a title, a subtitle, two safety switches, a tips
 * heading, three bullet tips and a confirm button, added as children in that order with padding
 * and top margins. The escort switch is wired to a ToggleClickListener of kind 0, which writes the
 * switch's checked state under the preference key if_escort and commits it. The button uses kind
 * 1, which dismisses the sheet.
 */
package app.trip;

import android.content.Context;

import app.cancelorder.OrderTrackingActivity;
import app.ui.BaseSheet;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimBulletText;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.SwitchCheckBox;

/**
 * 行程开始后显示，提醒安全出行守则
 */
public class TripStartPage extends BaseSheet {

  /**
   * Read from the application singleton. Kind-0 clicks reach the preference store through this
   * field.
   */
  public final CarpoolApp app;
  /**
   * Public so that ToggleClickListener can read its checked flag when the user clicks.
   */
  public final SwitchCheckBox escortSwitch;
  public final SwitchCheckBox recordSwitch;

  public TripStartPage(Context context) {
    super(context, null);
    this.app = CarpoolApp.instance;
    // 宿主必须是行程页面，否则类型转换失败
    OrderTrackingActivity activity = (OrderTrackingActivity) context;
    this.setHorizontalPadding(24).setVerticalPadding(30);
    this.addChild((new SlimTextView(context, null)).setTextColorHex("#242E42").setTextSizeRes(2131100077).setBold().setText2("行程已经开始"));
    this.addChild((new SlimTextView(context, null)).setMarginTop(6).setTextSizeRes(2131100081).setTextColorRes(2131034341).setText2("平台建议开启以下安全功能"));
    this.escortSwitch = new SwitchCheckBox(context,null);
    this.escortSwitch.mainText.setText("安全护航");
    this.escortSwitch.captionText.setText2("未开启时，安全风险场景将无法及时预警，行程将失去护航保障");
    // Kind 0 reads escortSwitch.checked at click time, so the value saved is whatever state the
    // switch holds when it is clicked.
    this.escortSwitch.clickListener = new ToggleClickListener(this, 0);
    this.escortSwitch.getMainTextView().setTextColorRes(2131034304);
    this.addChild(this.escortSwitch.setMarginTop(36));
    // Unlike escortSwitch, this constructor sets no clickListener on this switch, so toggling it
    // saves nothing through ToggleClickListener.
    this.recordSwitch = new SwitchCheckBox(context,null);
    this.recordSwitch.mainText.setText("行程录音保护");
    this.recordSwitch.captionText.setText2("未开启时，如遇危险或司乘纠纷时将面临取证及判责风险，建议开启以保障自身权益");
    this.addChild(this.recordSwitch.setMarginTop(20));
    this.addChild((new SlimTextView(context, null)).setMarginTop(24).setTextSizeRes(2131100079).setText2("安全小提示"));
    SlimBulletText firstBullet = new SlimBulletText(context, null);
    firstBullet.setBulletColor(2131034304);
    firstBullet.setContentSizeChain(2131100081);
    firstBullet.setContentColorChain(2131034341);
    firstBullet.setContentTextChain("配合防疫，合乘前需确保体温正常");
    this.addChild(firstBullet.setMarginTop(10));
    SlimBulletText secondBullet = new SlimBulletText(context, null);
    secondBullet.setContentTextChain("注意通风，全程务必戴好口罩");
    secondBullet.setContentSizeChain(2131100081);
    secondBullet.setContentColorChain(2131034341);
    secondBullet.setBulletColor(2131034304);
    this.addChild(secondBullet.setMarginTop(10));
    SlimBulletText thirdBullet = new SlimBulletText(context, null);
    thirdBullet.setContentTextChain("互验健康码，行程中系好安全带");
    thirdBullet.setContentSizeChain(2131100081);
    thirdBullet.setContentColorChain(2131034341);
    thirdBullet.setBulletColor(2131034304);
    this.addChild(thirdBullet.setMarginTop(10));
    ButtonText button = new ButtonText(context,null);
    button.primary("知道了");
    button.fullWidth();
    // Any kind other than 0 falls to the default branch of ToggleClickListener, which calls
    // dismiss on this sheet.
    button.setClickListener(new ToggleClickListener(this, 1));
    this.addChild(button.setMarginTop(20));
  }
}
