// Stand-in for Urban Airship's Message Center (a remote push service; not available here): there are no messages to show.
package com.urbanairship.messagecenter;

public class MessageCenter {

    public MessageCenter() {
    }

    public void showMessageCenter() {
    }
}
