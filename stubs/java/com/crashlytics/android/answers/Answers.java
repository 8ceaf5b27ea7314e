// Stand-in for Crashlytics Answers (a remote analytics service; not available here): keeps the last event, sends nothing.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers instance = new Answers();

    private ContentViewEvent lastContentView;

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logContentView(ContentViewEvent event) {
        lastContentView = event;
    }
}
