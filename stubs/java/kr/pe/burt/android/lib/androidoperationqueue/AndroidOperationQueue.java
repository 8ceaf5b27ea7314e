// Stand-in for AndroidOperationQueue (a library no registry here serves): once started, runs the operations in the
// order added, one at a time, on a background thread named after the queue, handing each the queue's shared Bundle.
// The thread ends when nothing is left to run, and operations added later start a new one; once stopped, it runs
// nothing more until started again.
package kr.pe.burt.android.lib.androidoperationqueue;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class AndroidOperationQueue {

    public interface Operation {
        void run(AndroidOperationQueue queue, Bundle bundle);
    }

    private final String name;
    private final Bundle bundle = new Bundle();
    private final List<Operation> waiting = new ArrayList<>();
    private boolean started;
    private int pending;
    private HandlerThread thread;
    private Handler handler;

    public AndroidOperationQueue(String name) {
        this.name = name;
    }

    public synchronized void addOperation(Operation operation) {
        if (started) {
            post(operation);
        } else {
            waiting.add(operation);
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (Operation operation : waiting) {
            post(operation);
        }
        waiting.clear();
    }

    // Ends the queue: its thread quits once what has been posted has run, and nothing added later runs.
    public synchronized void stop() {
        started = false;
        waiting.clear();
        if (thread != null) {
            thread.quitSafely();
        }
    }

    private void post(Operation operation) {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        pending++;
        handler.post(() -> {
            try {
                operation.run(this, bundle);
            } finally {
                finished();
            }
        });
    }

    private synchronized void finished() {
        pending--;
        if (pending == 0) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
