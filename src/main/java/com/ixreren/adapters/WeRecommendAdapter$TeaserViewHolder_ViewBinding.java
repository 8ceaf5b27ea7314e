/*
 * Binds TeaserViewHolder's pager and indicator fields to views looked up in source, and unbind
 * sets both back to null. The lookup type for vpTeasers is WrapContentViewPager, so a plain
 * ViewPager under that id fails to bind.
 */
package com.ixreren.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreren.util.WrapContentViewPager;
import com.musictime.android.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * cv_teaser_row must contain both the pager and the bannerIndicator view. The field is named
 * indicator while its view id is bannerIndicator.
 */
public class WeRecommendAdapter$TeaserViewHolder_ViewBinding<T extends WeRecommendAdapter.TeaserViewHolder>
    implements Unbinder
{
    protected T target;

    public WeRecommendAdapter$TeaserViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // If this lookup fails, the indicator lookup never runs.
        target.vpTeasers = Utils.findRequiredViewAsType(source, R.id.vpTeasers, "field 'vpTeasers'", WrapContentViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.bannerIndicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpTeasers = null;
        target.indicator = null;

        // Nulling target marks the binding as spent.
        this.target = null;
    }
}
