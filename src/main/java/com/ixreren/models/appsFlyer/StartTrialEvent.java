package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a trial starting; carries no data of its own.
 */
public class StartTrialEvent extends JellyfishEvent {

    public StartTrialEvent() {
        super("start_trial", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

}
