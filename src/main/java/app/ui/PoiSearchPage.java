/*
 * Full-screen white dialog for picking a place. It stacks a header with a back chevron, a rounded
 * grey search bar holding an icon and a single-line input, and a PoiSearchResultRecycler. Every
 * text change goes through SearchTextWatcher, which reads this page's city and location fields
 * when it calls the recycler's search, so new values in those fields take effect on the next
 * keystroke.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.TranslateAnimation;

import com.amap.api.services.core.LatLonPoint;
import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.widget.Header;
import app.click.ScreenClickListener;
import app.ui.builders.ViewStyler;
import widget.HideAnimationListener;
import widget.SlimDialog;
import widget.ShowAnimationListener;

public class PoiSearchPage extends SlimDialog {
    public PoiSearchResultRecycler resultView;
    public SlimEditText searchInput;
    public Header header;
    public SlimImageView icon;
    /**
     * An empty or null value makes the search fall back to a fixed default city.
     */
    public String city;
    /**
     * Origin for the distance prefix in each result subtitle; when null, no distance is shown.
     */
    public LatLonPoint location;

    public PoiSearchPage(Context context) {
        super(context, null);
        rootView().backgroundColor(Color.WHITE);

        // Hiding slides the page one screen width to the left over 300 ms; each animation's
        // listener is given this page.
        hideAnimation = new TranslateAnimation(0, -ViewStyler.screenWidth(context), 0, 0);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        // Showing mirrors the hide: the page starts one screen width to the right and slides into
        // place in 300 ms.
        showAnimation = new TranslateAnimation(ViewStyler.screenWidth(context), 0, 0, 0);
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));

        Header header = new Header(context, null);
        header.leftIcon.setImageResource(R.drawable.ic_chevron_left);
        int color = context.getColor(R.color.md_grey_black);
        header.leftIcon.setColorFilter(color);
        ScreenClickListener backListener = new ScreenClickListener(this);
        header.leftIcon.styler.view.setOnClickListener(backListener);
        this.header = header;

        body.view.addView(header);

        icon = new SlimImageView(context, null)
                .setSize(12, 12);
        searchInput = new SlimEditText(context, null)
                .setMaxLength(0)
                .singleLine()
                .setTextSizeRes(2131100079);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        SlimH poiSearchView = new SlimH(context, null)
                .setHorizontal()
                .setCenterVertical()
                .backgroundColor(Color.parseColor("#F7F7F7"))
                .setCornerRadius(8);
        SlimH searchView = poiSearchView.addChild(icon.setMarginStart(8));
        ViewStyler inputStyler = searchInput.styler;
        // The input's 8 dp start margin is converted to pixels and written straight onto its
        // layout params.
        inputStyler.params.setMarginStart(ViewStyler.dpToPx(inputStyler.context, 8));
        searchView.addChild((SlimEditText) inputStyler.view);
        addChild(poiSearchView.setMarginTop(6).setMarginBottom(16));

        resultView = new PoiSearchResultRecycler(context);
        addChild(resultView.setMarginTop(36).setPadding(24));
    }
}
