// Stand-in for Urban Airship's ActionArguments (a remote push service; not available here): the situation and value an action runs with.
package com.urbanairship.actions;

import android.os.Bundle;

public class ActionArguments {

    private final int situation;
    private final ActionValue value;

    public ActionArguments(int situation, ActionValue value, Bundle metadata) {
        this.situation = situation;
        this.value = value == null ? new ActionValue(null) : value;
    }

    public int getSituation() {
        return situation;
    }

    public ActionValue getValue() {
        return value;
    }
}
