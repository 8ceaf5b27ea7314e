/*
 * Gives every RecyclerView item half the given space as left and right padding and as left and
 * right offsets, keeping the item's own top and bottom padding. The padding is reset only when the
 * left padding differs from that half.
 */
package com.ixreren.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationNormal extends RecyclerView.ItemDecoration {

    private int halfSpace;

    public SpacesItemDecorationNormal(int space) {
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (view.getPaddingLeft() != halfSpace) {
            view.setPadding(halfSpace, view.getPaddingTop(), halfSpace, view.getPaddingBottom());
        }

        // Add left and right space
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
