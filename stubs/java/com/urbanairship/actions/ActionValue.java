// Stand-in for Urban Airship's ActionValue (a remote push service; not available here): wraps an action's value.
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    ActionValue(Object value) {
        this.value = value;
    }

    public static ActionValue wrap(String value) {
        return new ActionValue(value);
    }

    public String getString() {
        return value instanceof String ? (String) value : null;
    }
}
