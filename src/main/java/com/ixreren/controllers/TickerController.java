/*
 * Relays ticker display requests to a TickerFragment registered at run time and starts or stops
 * the prepaid time tracker. The fragment is attached with setTickerFragment. Most methods return
 * quietly while it is null, and collapse and hide act only for prepaid subscribers or guest users.
 */
package com.ixreren.controllers;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.fragments.TickerFragment;

import javax.inject.Inject;

public class TickerController {

    @Inject
    SessionController sessionController;
    @Inject
    UserController userController;

    @Inject
    PrepaidTimeTracker prepaidTimeTracker;


    TickerFragment tickerFragment;

    public TickerController() {
        // Must run first because the tracker is injected, so loadDependencies can only be called
        // after inject returns.
        MyApplication.getApplicationComponent().inject(this);
        prepaidTimeTracker.loadDependencies(this);
    }

    public void startPrepaidTimeTracker() {
        prepaidTimeTracker.start();
    }

    public void stopPrepaidTimeTracker() {
        prepaidTimeTracker.stop();
    }

    public void setTickerFragment(TickerFragment tickerFragment) {
        this.tickerFragment = tickerFragment;
    }

    /**
     * Unlike the methods below, this has no null check, so setTickerFragment must have been called
     * with a fragment first.
     */
    public void updateTickerUI() {
        tickerFragment.setTickerUI();
    }

    public void collapseTicker() {
        if (tickerFragment == null) {
            return;
        }

        // Example: a non-guest user without a prepaid subscription returns here, while a guest
        // passes whatever the subscription.
        if (!userController.checkSubscription(SubscriptionType.PREPAID) &&
                !userController.isGuestUser()) {
            return;
        }
        tickerFragment.collapseTicker();
    }

    public void hideTicker() {
        if (tickerFragment == null) {
            return;
        }

        if (!userController.checkSubscription(SubscriptionType.PREPAID) &&
                !userController.isGuestUser()) {
            return;
        }
        tickerFragment.hideTicker();
    }

    public void showTickerAlert(TickerShowAlertEvent event) {
        if (tickerFragment == null) {
            return;
        }
        tickerFragment.showTickerAlert(event);
    }

    public void showTickerPromo() {
        if (tickerFragment == null) {
            return;
        }
        tickerFragment.showTickerPromo();
    }

    /**
     * Also needs a registered fragment, or it throws NullPointerException.
     */
    public boolean shouldShowPromo() {
        return tickerFragment.shouldShowPromo();
    }
}
