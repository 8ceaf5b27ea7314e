// Stand-in for Urban Airship's ActionRegistry (a remote push service; not available here): keeps the default action set for each name.
package com.urbanairship.actions;

import java.util.HashMap;
import java.util.Map;

public class ActionRegistry {

    private final Map<String, Entry> entries = new HashMap<>();

    public ActionRegistry() {
    }

    public synchronized Entry getEntry(String name) {
        Entry entry = entries.get(name);
        if (entry == null) {
            entry = new Entry();
            entries.put(name, entry);
        }
        return entry;
    }

    public static class Entry {

        private Action defaultAction;

        Entry() {
        }

        public synchronized Action getDefaultAction() {
            return defaultAction;
        }

        public synchronized void setDefaultAction(Action action) {
            defaultAction = action;
        }
    }
}
