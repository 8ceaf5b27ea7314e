package com.ixreren.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musictime.android.R;

/**
 * Binds the fragment container of OnboardingActivity. A missing id or a view of another type makes
 * binding throw.
 */
public class OnboardingActivity_ViewBinding<T extends OnboardingActivity> implements Unbinder {
    protected T target;

    public OnboardingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.fragment_container = null;

        this.target = null;
    }
}
