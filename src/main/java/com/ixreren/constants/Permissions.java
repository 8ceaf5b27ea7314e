package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides the permission requests, each with its request code
 */
public enum Permissions {

    DOWNLOAD_STORAGE(R.string.permissions_download_storage, 101),
    IMAGE_UPLOAD_STORAGE(R.string.permissions_image_upload_storage, 102);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The request code passed to the permission request
     */
    private int requestCode;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     * @param requestCode The request code passed to the permission request
     */
    private Permissions(int nameId, int requestCode) {
        // set the properties
        this.nameId = nameId;
        this.requestCode = requestCode;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        return context.getResources().getString(nameId);
    }

    /**
     * Get the request code passed to the permission request
     */
    public int requestCode() {
        return requestCode;
    }

}
