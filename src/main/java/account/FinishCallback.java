package account;

/**
 * A dialog's owner that closes its screen when the dialog is confirmed: the source's activity is
 * finished.
 */
public class FinishCallback {
    public final WechatUnbindCallback source;

    public FinishCallback(WechatUnbindCallback source) {
        this.source = source;
    }
}
