package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

/**
 * This enumeration provides whether downloads can run now, and if not, why
 */
public enum DownloadState {

    AVAILABLE(R.string.download_state_available),
    NO_CONNECTIVITY(R.string.download_state_no_connectivity),
    MOBILE_DOWNLOADS_DISABLED(R.string.download_state_mobile_downloads_disabled),
    DISABLED_CONNECTIVITY(R.string.download_state_disabled_connectivity);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private DownloadState(int nameId) {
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
