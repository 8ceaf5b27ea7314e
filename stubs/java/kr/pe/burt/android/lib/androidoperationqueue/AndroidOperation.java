// Stand-in for AndroidOperationQueue's AndroidOperation (a library no registry here serves): posts work to the main thread.
package kr.pe.burt.android.lib.androidoperationqueue;

import android.os.Handler;
import android.os.Looper;

public class AndroidOperation {

    private AndroidOperation() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
