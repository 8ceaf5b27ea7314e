// Stand-in for Urban Airship's TagGroupsEditor (a remote push service; not available here): applies the changes to the named user's tags in memory.
package com.urbanairship.push;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TagGroupsEditor {

    private final NamedUser namedUser;
    private final List<Runnable> changes = new ArrayList<>();

    TagGroupsEditor(NamedUser namedUser) {
        this.namedUser = namedUser;
    }

    public TagGroupsEditor addTag(String tagGroup, String tag) {
        changes.add(() -> namedUser.tagGroup(tagGroup).add(tag));
        return this;
    }

    public TagGroupsEditor removeTag(String tagGroup, String tag) {
        changes.add(() -> namedUser.tagGroup(tagGroup).remove(tag));
        return this;
    }

    public TagGroupsEditor setTag(String tagGroup, String tag) {
        changes.add(() -> {
            Set<String> tags = namedUser.tagGroup(tagGroup);
            tags.clear();
            tags.add(tag);
        });
        return this;
    }

    public void apply() {
        synchronized (namedUser) {
            for (Runnable change : changes) {
                change.run();
            }
        }
    }
}
