// Stand-in for the Google Cast framework (a device; not available here): a session is never made, so none is connected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {

    CastSession() {
    }

    public boolean isConnected() {
        return false;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
