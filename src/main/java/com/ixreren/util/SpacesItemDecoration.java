/*
 * Adds spacing around RecyclerView items after the first. Each such item gets half the given space
 * as padding and as an outer offset on its left, right and bottom sides, while the item at
 * position 0 gets neither.
 */
package com.ixreren.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpace;

    public SpacesItemDecoration(int space) {
        // Integer division, so a space of 15 gives 7.
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) > 0) {
            if (view.getPaddingLeft() != halfSpace) {
                view.setPadding(halfSpace, view.getPaddingTop(), halfSpace, halfSpace);
            }

            // Add bottom space
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }
}
