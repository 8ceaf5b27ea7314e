/*
 * Draws a divider under visible RecyclerView children, inset 20 pixels past the side padding. It
 * skips LinearLayout rows and rows tagged "entity_grid". onDrawOver runs after the children, so
 * the line is painted over them.
 */
package com.ixreren.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.musictime.android.R;

public class SimpleDividerItemDecorationGenres extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecorationGenres(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + 20;
        int right = parent.getWidth() - (parent.getPaddingRight() + 20);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            // Bounds are set for every child, but drawing happens only for rows that are not
            // LinearLayouts and not tagged entity_grid; an untagged row gets a divider.
            if (!(child instanceof LinearLayout) && (child.getTag()==null || !child.getTag().equals("entity_grid"))) {
                mDivider.draw(c);
            }
        }
    }
}
