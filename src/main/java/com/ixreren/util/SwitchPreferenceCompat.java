package com.ixreren.util;

import android.content.Context;
import android.preference.SwitchPreference;

/**
 * The framework switch preference that SettingsViewModel adds to its android.preference screens.
 */
public class SwitchPreferenceCompat extends SwitchPreference {

    public SwitchPreferenceCompat(Context context) {
        super(context);
    }
}
