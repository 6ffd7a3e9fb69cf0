package com.obvanex.carpool.api.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Each flag is boxed, so null means unset and is neither on nor off.
 */
@Getter
@Setter
public class SecurityCenterSettings {

    private Boolean auto_share_enabled;
    private Boolean health_card_enabled;
    private Boolean security_contact_enabled;
}
