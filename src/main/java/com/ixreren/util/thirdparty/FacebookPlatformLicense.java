package com.ixreren.util.thirdparty;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

/**
 * The licence of the Facebook SDK, for the open source licences dialog. The dialog links to the full text.
 */
public class FacebookPlatformLicense extends License {
    private static final String URL = "https://github.com/facebook/facebook-android-sdk/blob/master/LICENSE.txt";

    @Override
    public String getName() {
        return "Facebook Platform License";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getName() + ": " + URL;
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return readSummaryTextFromResources(context);
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getUrl() {
        return URL;
    }
}
