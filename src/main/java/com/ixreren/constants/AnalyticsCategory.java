package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides different analytics categories
 */
public enum AnalyticsCategory {

    /** The navigation category */
    NAVIGATION(R.string.analytics_category_navigation),

    /** The action category */
    ACTION(R.string.analytics_category_action),

    /** The view category */
    VIEW(R.string.analytics_category_view);


    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private AnalyticsCategory(int nameId) {
        // set the property
        this.nameId = nameId;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        // Looked up on every call, so the text follows the given context's locale. An id without a
        // string throws Resources.NotFoundException, and adding a constant needs a matching string
        // resource.
        return context.getResources().getString(nameId);
    }

}
