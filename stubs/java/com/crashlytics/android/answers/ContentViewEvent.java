// Stand-in for the Crashlytics Answers content-view event (a remote analytics service; not available here): holds its attributes.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class ContentViewEvent {

    private final Map<String, Object> attributes = new HashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        attributes.put("contentType", contentType);
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        attributes.put("contentId", contentId);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
