package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides the subscription types. The names are the backend's spellings of
 * User.getSubscriptionType(), so a user's type is compared with getName.
 */
public enum SubscriptionType {

    FREE(R.string.subscription_type_free),
    PREPAID(R.string.subscription_type_prepaid);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private SubscriptionType(int nameId) {
        // set the property
        this.nameId = nameId;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        return context.getResources().getString(nameId);
    }

}
