package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides how the more options dialog was opened
 */
public enum MoreOptionsType {

    TAP(R.string.more_options_type_tap),
    LONG_PRESS(R.string.more_options_type_long_press);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private MoreOptionsType(int nameId) {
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
