package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a purchase: whether it is a new subscription, its revenue and currency.
 */
public class SubscriptionTopUpEvent extends JellyfishEvent {

    public SubscriptionTopUpEvent(boolean newSubscription, float revenue, String currency) {
        super("subscription_top_up", null, null, null, null, null, newSubscription, revenue, currency, null, null, null, null, null, null, null);
    }

}
