/*
 * The constructor styles the badge as a red rounded label with white text, and leaves it hidden.
 * It then wraps the target, if needed, and places the badge at the top right. Callers then use
 * show and hide to toggle it, and may move or recolour it later. The private Container type lets a
 * later badge recognise an earlier wrapper and reuse it.
 */
package com.ixreren.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over a target view. The target is wrapped once in a FrameLayout that holds the badge; a new
 * badge for the same target replaces the old one.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // For example, 4 dp becomes 8 px at density 2, which gives 8 px side padding and a 16 px
        // corner radius.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(padding * 2);
        background.setColor(Color.RED);
        setBackground(background);
        // Stays invisible until show() is called, so a new badge with no count takes no space.
        setVisibility(GONE);
        // Attaching must come first: setBadgePosition casts getLayoutParams(), which only holds
        // FrameLayout params once attach has added the badge to its container.
        attach(context, target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    private void attach(Context context, View target) {
        // The target must already sit in a ViewGroup, since the else branch reads the parent's
        // child index.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        if (parent instanceof Container) {
            container = (FrameLayout) parent;
            // Walks backwards so that removing a child does not shift the indices of those still
            // to be checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) container.removeViewAt(i);
            }
        } else {
            container = new Container(context);
            // The container takes the target's slot and layout params, so the surrounding layout
            // is unchanged.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int position) {
        // Any value other than the four constants falls through to TOP and RIGHT. For example,
        // POSITION_BOTTOM_LEFT (3) gives BOTTOM | LEFT.
        int vertical = position == POSITION_BOTTOM_LEFT || position == POSITION_BOTTOM_RIGHT ? Gravity.BOTTOM : Gravity.TOP;
        int horizontal = position == POSITION_TOP_LEFT || position == POSITION_BOTTOM_LEFT ? Gravity.LEFT : Gravity.RIGHT;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = vertical | horizontal;
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** The FrameLayout a badge puts around its target. */
    private static class Container extends FrameLayout {
        /**
         * Its type alone marks a wrapper made by BadgeView.
         */
        Container(Context context) {
            super(context);
        }
    }
}
