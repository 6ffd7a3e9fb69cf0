package item;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimTextView;

/**
 * The last row of a paged list: a hint such as "load more" or the end of the list.
 */
public class FooterView extends SlimTextView {
    public FooterView(Context context) {
        super(context, null);
    }
}
