/*
 * Gives every RecyclerView item half the given space on all four sides, both as padding and as
 * outer offsets, so the offsets of two neighbouring items add up to the full space. The padding is
 * reset only when the left padding differs from that half.
 */
package com.ixreren.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationRadio extends RecyclerView.ItemDecoration {
    private int halfSpace;

    public SpacesItemDecorationRadio(int space) {
        this.halfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getPaddingLeft() != halfSpace) {
            view.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
        }

        // Add space on every side
        outRect.top = halfSpace;
        outRect.bottom = halfSpace;
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
