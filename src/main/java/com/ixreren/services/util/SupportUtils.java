/*
 * Returns the passed CastContext unchanged; the activity and saved instance state are not read.
 */
package com.ixreren.services.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.cast.framework.CastContext;

public class SupportUtils {

    public static CastContext updateCastContext(CastContext castContext, FragmentActivity activity, Bundle savedInstanceState) {
        return castContext;
    }
}
