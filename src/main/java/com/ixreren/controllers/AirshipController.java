/*
 * Thin wrapper over the shared Airship instance that opens the message center, reads the inbox
 * unread count and requests an inbox refresh.
 */
package com.ixreren.controllers;

import com.urbanairship.UAirship;

public class AirshipController {

    public void showMessageCentre() {
        UAirship.shared().getMessageCenter().showMessageCenter();
    }

    public int getUnReadCount() {
        return UAirship.shared().getInbox().getUnreadCount();
    }

    public void updateMessageCentre() {
        UAirship.shared().getInbox().fetchMessages();
    }
}
