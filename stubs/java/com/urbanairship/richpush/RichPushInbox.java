// Stand-in for Urban Airship's inbox (a remote push service; not available here): it stays empty.
package com.urbanairship.richpush;

public class RichPushInbox {

    public RichPushInbox() {
    }

    public int getUnreadCount() {
        return 0;
    }

    public void fetchMessages() {
    }
}
