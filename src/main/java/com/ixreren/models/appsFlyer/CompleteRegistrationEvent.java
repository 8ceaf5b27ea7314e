package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a finished registration; carries the registration method.
 */
public class CompleteRegistrationEvent extends JellyfishEvent {

    public CompleteRegistrationEvent(String registrationMethod) {
        super("complete_registration", null, null, null, null, registrationMethod, null, null, null, null, null, null, null, null, null, null);
    }

}
