// Stand-in for Urban Airship's NamedUser (a remote push service; not available here): keeps the id and tag groups, sends nothing.
package com.urbanairship.push;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NamedUser {

    private String id;
    private final Map<String, Set<String>> tagGroups = new HashMap<>();

    public NamedUser() {
    }

    public synchronized void setId(String id) {
        this.id = id;
    }

    public synchronized String getId() {
        return id;
    }

    public TagGroupsEditor editTagGroups() {
        return new TagGroupsEditor(this);
    }

    synchronized Set<String> tagGroup(String group) {
        Set<String> tags = tagGroups.get(group);
        if (tags == null) {
            tags = new HashSet<>();
            tagGroups.put(group, tags);
        }
        return tags;
    }
}
