package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides the outcomes of a permission check
 */
public enum PermissionResponse {

    GRANTED(R.string.permission_response_granted),
    DENIED(R.string.permission_response_denied),
    DENIED_APP_OP(R.string.permission_response_denied_app_op);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private PermissionResponse(int nameId) {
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
