// Stand-in for Urban Airship (a remote push service; not available here): keeps what it is given, receives and sends nothing.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.NamedUser;
import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

public class UAirship {

    private static UAirship sharedAirship;
    private static Application application;

    private final PushManager pushManager = new PushManager();
    private final NamedUser namedUser = new NamedUser();
    private final MessageCenter messageCenter = new MessageCenter();
    private final RichPushInbox inbox = new RichPushInbox();
    private final ActionRegistry actionRegistry = new ActionRegistry();

    private UAirship() {
    }

    /**
     * A null app is stored here without any check, unlike the library's takeOff, which throws
     * IllegalArgumentException for a null application.
     */
    public static synchronized void takeOff(Application app) {
        if (sharedAirship == null) {
            application = app;
            sharedAirship = new UAirship();
        }
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static synchronized Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public MessageCenter getMessageCenter() {
        return messageCenter;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }
}
