/*
 * Shows a sheet with a title and two map-app choices, each an icon above a label. The constructor
 * only builds the layout. bindNavigation sets the title from the destination name and handles each
 * app in turn. When the app's package is installed, it attaches a NavigationClickListener with the
 * kind for that app and marks the label as available. Otherwise it turns the icon grey, makes it
 * unclickable and gives the label the other colour. bindNavigation must run before the sheet is
 * shown for the choices to reflect the installed apps.
 */
package app.orders;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import app.ui.builders.ViewStyler;
import app.ui.BaseSheet;
import util.MainThread;

public class NavigationDialog extends BaseSheet {

    public SlimTextView titleText;

    public SlimTextView amapLabel;

    public SlimImageView amapIcon;

    public SlimTextView baiduLabel;

    public SlimImageView baiduIcon;

    public NavigationDialog(Context context) {
        super(context, null);

        horizontalPadding(24).verticalPadding(24);

        addContent(titleText = new SlimTextView(context, null)
                .setBold()
                .setTextSizeRes(2131100077)
        );

        SlimH row = new SlimH(context, null);

        amapLabel = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setText2("高德地图");
        SlimImageView amap = new SlimImageView(context, null).setSize(56, 56);
        amap.setImageResource(2131492866);
        amapIcon = amap;

        baiduLabel = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setText2("百度地图");
        SlimImageView baidu = new SlimImageView(context, null).setSize(56, 56);
        baidu.setImageResource(2131492885);
        baiduIcon = baidu;

        // The first column is built through its styler so that its layout params can take an end
        // margin of 30, converted by ViewStyler.dp, which separates it from the second column.
        ViewStyler amapColumn = new SlimV(context, null)
                .addChild(amapIcon)
                .addChild(amapLabel.marginTop(6))
                .builder;
        amapColumn.params.setMarginEnd(ViewStyler.dp(amapColumn.context, 30));

        row.append((SlimV) amapColumn.view)
                .append(new SlimV(context, null)
                        .addChild(baiduIcon)
                        .addChild(baiduLabel.marginTop(6)));

        addContent(row
                .marginTop(20)
                .marginBottom(30));
    }

    /**
     * Returns the dialog itself so the call can be chained. The name goes into the title text, and
     * the name and coordinates go into each listener created here.
     */
    public NavigationDialog bindNavigation(String latitude, String longitude, String name) {
        titleText.setText2("导航去「" + name + "」");

        // Index 0 selects the NavigationClickListener branch that checks this same package, so the
        // index passed here must stay matched to this app.
        if (MainThread.isAppInstalled(getContext(), "com.autonavi.minimap")) {
            amapIcon.styler.view.setOnClickListener(new NavigationClickListener(this, latitude, longitude, name, 0));
            amapLabel.setTextColorRes(2131034340);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 renders the icon in greyscale to mark the app as unavailable.
            matrix.setSaturation(0.0F);
            amapIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
            amapIcon.styler.view.setClickable(false);
            amapLabel.setTextColorRes(2131034341);
        }

        if (MainThread.isAppInstalled(getContext(), "com.baidu.BaiduMap")) {
            // Index 1 selects the listener branch that checks this package.
            baiduIcon.styler.view.setOnClickListener(new NavigationClickListener(this, latitude, longitude, name, 1));
            baiduLabel.setTextColorRes(2131034340);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            baiduIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
            baiduIcon.styler.view.setClickable(false);
            baiduLabel.setTextColorRes(2131034341);
        }

        return this;
    }
}
