// Stand-in for Urban Airship's Action (a remote push service; not available here): the base of actions run for a push.
package com.urbanairship.actions;

public abstract class Action {

    public abstract ActionResult perform(ActionArguments arguments);

    public boolean acceptsArguments(ActionArguments arguments) {
        return true;
    }
}
