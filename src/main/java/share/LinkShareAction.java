package share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.ShareSheet;

/**
 * Shares the title, description and link by SMS, then closes the share sheet.
 */
public final class LinkShareAction implements View.OnClickListener {
    public final ShareSheet host;
    public final String title;
    public final String description;
    public final String url;

    public LinkShareAction(ShareSheet host, String title, String description, String url) {
        this.host = host;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Context context = host.getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", title + "，" + description + " " + url);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No SMS app: nothing is shared.
        }
        host.hidePopup();
    }
}
