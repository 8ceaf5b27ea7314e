package com.ixreren.models.appsFlyer;

/**
 * Analytics event for a cell number entry: whether it was accepted, and the error message.
 */
public class CellNumberRegistrationEvent extends JellyfishEvent {

    public CellNumberRegistrationEvent(boolean cellNumberAccepted, String errorMessage) {
        super("cell_number_registration", null, null, null, null, null, null, null, null, null, null, null, null, cellNumberAccepted, errorMessage, null);
    }

}
