package com.obvanex.carpool.api.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Balances of the user's wallet. Every field is boxed and stays null when the server omits it.
 */
@Getter
@Setter
public class Wallet {

    private Float total_balance;
    private Float cash_balance;
    private Float fare_balance;
    private Float coupon_routine_balance;
    private Boolean bound_bank_card;
}
