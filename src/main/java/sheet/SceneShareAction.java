package sheet;

import app.ui.ActionClickListener;
import app.ui.ShareSheet;

/**
 * Shares a web page to WeChat from the share sheet: scene 0 a chat, 1 the moments timeline; see
 * app.ui.ActionClickListener.
 */
public class SceneShareAction extends ActionClickListener {
    public SceneShareAction(ShareSheet host, String url, String title, String description, int thumbRes, int scene) {
        super(host, url, title, description, thumbRes, scene);
    }
}
