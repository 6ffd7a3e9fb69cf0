/*
 * Builds a side menu dialog: a white panel with a user header and a column of entries, placed
 * beside a narrow translucent shade. Each entry gets a MenuItemClickListener carrying its index.
 * The shade gets a MenuClickListener that closes the menu, and a blank last entry gets a
 * long-press listener. Two 300 ms horizontal slide animations, stored in the inherited fields,
 * bring the content in from the left edge and take it back out. Callers fill in the user's details
 * through the public text, avatar and entry fields after construction.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import builders.GroupStyler;
import app.ui.builders.ViewStyler;
import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import shape.ShapeView;
import api.CarpoolUtils;
import widget.HideAnimationListener;
import widget.ShowAnimationListener;
import widget.SlimDialog;

public class SideMenuView extends SlimDialog {

    public SideMenuView(Context context) {
        super(context, null);

        contentView();
        // This row fills the dialog; the panel column and the shade are later added to it side by
        // side.
        SlimH h = new SlimH(context, null).layout.matchParent();
        addChild(h);
        panelView().setMarginEnd(6);

        // The zero width is settled by the weight of 1 that the column gets when it joins the row,
        // so the panel takes whatever width the 70-wide shade leaves.
        SlimV v = new SlimV(context, null)
                .setSize(0, -1)
                .backgroundColor(Color.WHITE);

        ViewStyler headerStyler = new SlimC(context, null)
                .setSize(-1, -2)
                .styler;
        headerStyler.view.setBackgroundResource(2131492881);
        // The styler's view is the container just built, so the cast gets it back as a SlimC that
        // children can be added to.
        SlimC c = (SlimC) headerStyler.view;

        SlimV userInfoCard = new SlimV(context, null)
                .setSize(-1, -2);

        // The name is styled as a white tag rounded on only some corners. It is placed apart from
        // the info card, pinned to the header's top end further down.
        nameText = new SlimTextView(context, null)
                .setPaddingTop(8).setPaddingStart(14)
                .fillColor(Color.WHITE)
                .setCornerRadii(15, 0, 0, 15)
                .textColorRes(2131034304)
                .bold()
                .textSize(2131100077);

        SlimImageView iv = new SlimImageView(context, null)
                .setSize(84, 84);
        iv.shape = 2;
        iv.strokeColor = Color.WHITE;
        iv.strokeWidth = ViewStyler.dp(iv.context, 2);
        // The avatar starts with the icon that CarpoolUtils returns for 1, plus a white stroke and
        // a light fill; callers can replace it through the field.
        iv.setImageResource(CarpoolUtils.getWeekdayIconRes(1));
        iv.fillColor = Color.parseColor("#FFFFDCC3");

        this.avatar = iv;

        phoneText = new SlimTextView(context, null)
                .textSize(2131100075)
                .textColor(Color.WHITE);

        SlimH idCardRow = new SlimH(context, null);

        SlimImageView cardIcon = new SlimImageView(context, null)
                .setSize(15, 15);
        cardIcon.setImageResource(2131165373);
        cardIcon.setColorFilter(Color.WHITE);
        subText = new SlimTextView(context, null)
                .textSize(2131100077)
                .textColor(Color.WHITE);

        GroupStyler rowLayout = idCardRow.layout;
        // The icon goes in first and the text second, and the text's start margin of 4 separates
        // them.
        rowLayout.viewGroup.addView(cardIcon);
        ((SlimH) rowLayout.viewGroup).addChild(subText.setMarginStart(4));

        GroupStyler cardLayout = userInfoCard.layout;
        cardLayout.viewGroup.addView(this.avatar);
        ((SlimV) cardLayout.viewGroup).addChild(phoneText.setMarginTop(12))
                .addChild(idCardRow.setMarginTop(8));

        // The info card sits 92 down from the header's top, with a start padding of 24. c.addChild
        // returns the group that the name tag is then added into.
        ViewGroup group = c.addChild((SlimV) userInfoCard.setTopInset(92).layout.setPaddingStart(24));
        SlimTextView badge = nameText.setMarginTop(40);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-2, -2);
        // Top and end gravity in these CoordinatorLayout params pins the name tag to the group's
        // upper end corner, 40 from the top, outside the info card's layout.
        params.gravity = Gravity.TOP | Gravity.END;
        group.addView(badge, params);

        v.layout.viewGroup.addView(c);

        MenuItemView orderItem = new MenuItemView(context);
        orderItem.iconView.setImageResource(2131165402);
        // The index given to each MenuItemClickListener matches the entry's place in this list,
        // from 0 for order history to 5 for settings. If the entries are reordered, the switch in
        // that listener must change with them.
        orderItem.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 0));
        // This entry gets no title here; callers set it through orderHistoryItem.
        orderHistoryItem = (MenuItemView) orderItem.layout.view;
        v.addChild(orderHistoryItem);

        MenuItemView walletEntry = new MenuItemView(context);
        walletEntry.iconView.setImageResource(2131165433);
        walletEntry.titleView.text(context.getString(2131689713));
        walletEntry.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 1));
        v.addChild((SlimH) walletEntry.layout.view);

        MenuItemView securityItem = new MenuItemView(context);
        securityItem.iconView.setImageResource(2131165416);
        securityItem.titleView.text("安全中心");
        securityItem.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 2));
        v.addChild((SlimH) securityItem.layout.view);

        MenuItemView plainItem = new MenuItemView(context);
        plainItem.iconView.setImageResource(2131165350);
        // This entry is stored in walletItem. It gets an icon here but no title and no click
        // listener; the wallet screen is opened by the walletEntry row above.
        walletItem = plainItem;
        v.layout.viewGroup.addView(walletItem);

        MenuItemView messageEntry = new MenuItemView(context);
        messageEntry.titleView.text("消息中心");
        messageEntry.iconView.setImageResource(2131492890);
        // Stored in a field as well, so callers can update this row, for example its value text.
        messageItem = messageEntry;
        messageItem.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 3));
        v.addChild((SlimH) messageItem.layout.view);

        MenuItemView serviceItem = new MenuItemView(context);
        serviceItem.iconView.setImageResource(2131165347);
        serviceItem.titleView.text("联系客服");
        serviceItem.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 4));
        v.addChild((SlimH) serviceItem.layout.view);

        MenuItemView settingItem = new MenuItemView(context);
        settingItem.iconView.setImageResource(2131165411);
        settingItem.titleView.text("设置");
        settingItem.layout.view.setOnClickListener(new MenuItemClickListener(this, context, 5));
        v.addChild((SlimH) settingItem.layout.view);

        // blank entry that only reacts to a long click
        MenuItemView diagnoseItem = new MenuItemView(context);
        // A title made only of spaces gives the entry a size but no visible text, so it can still
        // be long-pressed.
        diagnoseItem.titleView.text("             ");
        diagnoseItem.setOnLongClickListener(new DiagnoseLongClickListener(this));
        v.layout.viewGroup.addView(diagnoseItem);

        h.layout.addWeighted(v, 1f);

        // The shade is 70 wide and fills the height of the row. Tapping it closes the menu through
        // MenuClickListener action 0.
        ShapeView shade = new ShapeView(context, null)
                .setSize(70, -1);
        ShapeView filledShade = shade.fillColor(Color.parseColor("#66000000"));
        ViewStyler shadeStyler = filledShade.styler;
        shadeStyler.view.setOnClickListener(new MenuClickListener(this, 0));
        h.addChild((ShapeView) shadeStyler.view);

        // Hide moves the content one full screen width to the left over 300 ms, and show runs the
        // reverse, so the menu enters and leaves by the left edge. The screen width is read once,
        // when the menu is built.
        Animation hideAnimation = new TranslateAnimation(0, -ViewStyler.screenWidth(context),
                0, 0);
        hideAnimation.setDuration(300);
        this.hideAnimation = hideAnimation;
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        Animation showAnimation = new TranslateAnimation(-ViewStyler.screenWidth(context), 0,
                0, 0);
        showAnimation.setDuration(300);
        this.showAnimation = showAnimation;
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
    }

    /**
     * Name tag in the header's upper end corner.
     */
    public final SlimTextView nameText;

    public final SlimImageView avatar;

    /**
     * Sits under the avatar, in white.
     */
    public final SlimTextView phoneText;

    /**
     * Text next to the small white card icon in the header's bottom row.
     */
    public final SlimTextView subText;

    public final MenuItemView orderHistoryItem;

    public final MenuItemView walletItem;

    public final MenuItemView messageItem;

    /**
     * One menu row: a 28 by 28 icon, a title that takes the remaining width, and a value text at
     * the end, with 24 of margin above and below.
     */
    public static class MenuItemView extends SlimH {

        public MenuItemView(Context context) {
            super(context, null);

            setSize(-1, -2)
                    .setMarginBottom(24)
                    .setMarginTop(24);

            iconView = new SlimImageView(context, null)
                    .setSize(28, 28);

            titleView = new SlimTextView(context, null)
                    .textSize(2131100076);

            valueView = new SlimTextView(context, null)
                    .textSize(2131100079)
                    .textColorRes(2131034341);

            addChild(iconView)
                    .addWithWeight(titleView.setMarginStart(12), 1f)
                    .addChild(valueView);
        }

        public SlimImageView iconView;
        public SlimTextView titleView;
        public SlimTextView valueView;
    }
}
