// Stand-in for Urban Airship's CustomEvent (a remote analytics service; not available here): tracking keeps the last event, sends nothing.
package com.urbanairship.analytics;

public class CustomEvent {

    private static CustomEvent lastTracked;

    private final String eventName;

    private CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public void track() {
        synchronized (CustomEvent.class) {
            lastTracked = this;
        }
    }

    public static class Builder {

        private final String eventName;

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public CustomEvent build() {
            return new CustomEvent(eventName);
        }
    }
}
