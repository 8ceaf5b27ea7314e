// Stand-in for Urban Airship's ActionResult (a remote push service; not available here): the outcome of an action.
package com.urbanairship.actions;

public class ActionResult {

    private ActionResult() {
    }

    public static ActionResult newEmptyResult() {
        return new ActionResult();
    }
}
