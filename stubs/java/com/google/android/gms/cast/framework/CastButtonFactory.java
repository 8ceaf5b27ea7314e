// Stand-in for the Google Cast framework (a device; not available here): the cast menu item is left as it is.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;

public class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
    }
}
