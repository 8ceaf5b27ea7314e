package com.ixreren.constants;

import android.content.Context;

import com.musictime.android.R;

public enum AdapterStates {

    EMPTY_PLAYLIST(R.string.adapter_empty_playlist),
    EMPTY_ALBUM(R.string.adapter_empty_album),
    ERROR_CONTAINER(R.string.adapter_error);

    /**
     * The content's resource ID for the name
     */
    private int nameId;

    /**
     * The main constructor to set the properties
     *
     * @param nameId The content's resource ID
     */
    private AdapterStates(int nameId) {
        // set the property
        this.nameId = nameId;
    }

    /**
     * Get the name of this enum
     */
    public String getName(Context context) {
        // Looked up on every call, so the text follows the given context's locale. An id without a
        // string throws Resources.NotFoundException.
        return context.getResources().getString(nameId);
    }

}
