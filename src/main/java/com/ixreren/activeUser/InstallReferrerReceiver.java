/*
 * Writes each received intent's string form to the info log under the tag "Test" and does nothing
 * else.
 */
package com.ixreren.activeUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Logs the received install referrer broadcast
public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Test", "received: "+intent);
    }
}
