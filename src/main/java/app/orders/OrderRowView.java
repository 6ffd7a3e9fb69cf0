/*
 * Lays out one stop of the route list as a horizontal row. A narrow column with a dot and a
 * vertical line comes first, followed by two weighted columns. The left column holds a bold note
 * above a passenger card with an arrow. The right column holds a label and a bold location for the
 * start and end stops. The adapter decides which column shows. In preview mode, or when the app
 * instance is null, the constructor fills in sample text and hides the left column.
 */
package app.orders;

import android.content.Context;
import android.graphics.Color;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.common.widget.spec.SlimVDivider;

import app.ui.builders.ViewGroupBuilder;
import shape.DotView;
import app.ui.UserCard;

public class OrderRowView extends SlimH {

    public final SlimVDivider divider;

    public final UserCard passengerInfo;

    public final SlimV leftColumn, rightColumn;

    public final SlimTextView timeText, nameText, locationText;

    public OrderRowView(Context context) {
        super(context, null);

        matchParent2();

        alignTop();

        // -2 and -1 are Android's wrap_content and match_parent values, so the dot column is only
        // as wide as its content and as tall as the row, which lets the line run down the full
        // height.
        SlimV dotColumn = new SlimV(context, null).setLayoutSize(-2, -1);
        DotView dot = new DotView(context, null)
                .dotSize(7, 7)
                .circle()
                .fill(context.getColor(2131034304));
        SlimVDivider line = new SlimVDivider(context, null);
        line.lineColor = Color.BLACK;
        divider = line;
        // The divider is kept as a field so the adapter can show or hide the line, for example to
        // hide it on the last stop.
        dotColumn.addChild(dot).addChild(divider.gap(2).offset(3));
        append(dotColumn.paddingTop(5));

        leftColumn = new SlimV(context, null);
        SlimH timeRow = new SlimH(context, null);
        timeText = new SlimTextView(context, null)
                .setBold()
                .setTextSizeRes(2131100081);
        // The flexible divider after the note takes the remaining width of the time row.
        timeRow.append(timeText).builder.addFlexible(new SlimHDivider(context, null), 1.0F);

        SlimH cardRow = new SlimH(context, null).matchParent2();
        passengerInfo = new UserCard(context);
        SlimImageView arrow = new SlimImageView(context, null);
        arrow.setImageResource(2131165386);
        SlimImageView arrowIcon = arrow.setSize(32, 32);
        arrowIcon.setColorFilterRes(2131034304);
        // Weight 1 lets the passenger card fill the row while the arrow keeps its wrapped size.
        cardRow.addWeighted(passengerInfo, 1.0F).append(arrowIcon.wrapContent());

        ViewGroupBuilder columnBuilder = leftColumn.builder;
        columnBuilder.group.addView(timeRow);
        ((SlimV) columnBuilder.group).addChild(cardRow.marginTop(16).marginBottom(32));

        // Both columns get weight 1, and the adapter shows one and hides the other on each bind.
        addWeighted(leftColumn.marginStart(16), 1.0F);

        rightColumn = new SlimV(context, null);
        nameText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081);
        rightColumn.addChild(nameText);
        locationText = new SlimTextView(context, null)
                .setTextSizeRes(2131100076)
                .setBold();
        rightColumn.addChild(locationText.marginTop(6).marginBottom(40));

        addWeighted(rightColumn.marginStart(16), 1.0F);

        // Sample content, also shown when the app instance is missing
        try {
            // Outside preview mode the constructor returns here and leaves all text to the
            // adapter.
            if (!CarpoolApp.instance.isPreviewMode())
                return;

        } catch (NullPointerException e) {
        }

        // The sample leaves the right column showing, so the preview displays the start-or-end
        // layout.
        leftColumn.hide();

        timeText.setText2("先接「尾号7725」");

        passengerInfo.avatar.setImageResource(2131165322);
        passengerInfo.titleText.setText2("北京南站");
        passengerInfo.subtitleText.setText2("今天8:00 - 9:00 · 1人乘车");

        locationText.setText2("赛欧创业广场附近");
    }
}
