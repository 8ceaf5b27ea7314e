package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a prepaid balance running out; carries no data of its own.
 */
public class BalanceExhaustedEvent extends JellyfishEvent {

    public BalanceExhaustedEvent() {
        super("balance_exhausted", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

}
