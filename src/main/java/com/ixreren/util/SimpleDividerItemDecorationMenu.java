/*
 * Draws the menu divider drawable under visible RecyclerView children, inset 20 pixels past the
 * side padding and painted after the children. It skips LinearLayout children and rows tagged
 * profile, Radio, My Playlists or Settings.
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

public class SimpleDividerItemDecorationMenu extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecorationMenu(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider_menu);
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
            // Tags are compared with equals, so matching is exact and case-sensitive. A null tag
            // passes every test, so an untagged row that is not a LinearLayout gets a divider.
            if (!(child instanceof LinearLayout) &&
                    (child.getTag()==null ||!child.getTag().equals("profile")) &&
                    (child.getTag()==null ||!child.getTag().equals("Radio")) &&
                    (child.getTag()==null ||!child.getTag().equals("My Playlists")) &&
                    (child.getTag()==null ||!child.getTag().equals("Settings")) ) {
                mDivider.draw(c);
            }
        }
    }
}
