package com.ixreren.util;

import android.content.Context;
import android.util.TypedValue;

public class Converter {
    /**
     * Despite the name, the value is read as dp and the result is in pixels, rounded: callers pass
     * spacings in dp to ItemDecorations, which work in pixels.
     */
    public static int pxToDpBetter(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
