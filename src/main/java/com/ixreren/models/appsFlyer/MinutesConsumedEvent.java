package com.ixreren.models.appsFlyer;

/**
 * Analytics event for listening time: seconds consumed, seconds remaining and the kind of report.
 */
public class MinutesConsumedEvent extends JellyfishEvent {

    public MinutesConsumedEvent(float secondsConsumed, float secondsRemaining, String type) {
        super("minutes_consumed", null, null, null, null, null, null, null, null, secondsConsumed, null, secondsRemaining, null, null, null, type);
    }

}
