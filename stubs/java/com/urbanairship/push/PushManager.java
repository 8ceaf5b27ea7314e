// Stand-in for Urban Airship's PushManager (a remote push service; not available here): keeps the setting, registers nothing.
package com.urbanairship.push;

public class PushManager {

    private boolean userNotificationsEnabled;

    public PushManager() {
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }
}
