package views;

import android.content.Context;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

/**
 * A notice of the message list: its date, image, title and text.
 */
public class MessageListItemView extends SlimV {
    public final SlimTextView timeView;
    public final SlimImageView imageView;
    public final SlimTextView titleView;
    public final SlimTextView contentView;

    public MessageListItemView(Context context) {
        super(context, null);
        timeView = new SlimTextView(context, null).setTextSizeRes(R.dimen.font_small).setTextColorRes(R.color.colorTextGray);
        imageView = new SlimImageView(context, null);
        titleView = new SlimTextView(context, null).setBold().setTextSizeRes(R.dimen.font_normal);
        contentView = new SlimTextView(context, null).setTextSizeRes(R.dimen.font_small);
        addChild(timeView);
        addChild(imageView);
        addChild(titleView);
        addChild(contentView);
    }
}
