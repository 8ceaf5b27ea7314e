// Stand-in for the Google Cast MediaStatus constants (the values of the public API).
package com.google.android.gms.cast;

public class MediaStatus {

    public static final int PLAYER_STATE_IDLE = 1;
    public static final int IDLE_REASON_FINISHED = 1;

    private MediaStatus() {
    }
}
