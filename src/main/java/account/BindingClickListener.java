package account;

import carpool.listener.Constants;
import carpool.listener.ProfileClickListener;

/**
 * The WeChat row's click in the user centre: mode 0 (bound) asks to unbind, mode 1 binds; see
 * ProfileClickListener.
 */
public class BindingClickListener extends ProfileClickListener {
    public BindingClickListener(Constants panel, int mode) {
        super(panel, mode);
    }
}
