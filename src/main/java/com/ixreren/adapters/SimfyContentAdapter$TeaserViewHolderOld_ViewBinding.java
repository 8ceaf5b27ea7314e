/*
 * Binds the teaser pager of a SimfyContentAdapter.TeaserViewHolderOld, the holder used below API
 * 11. It looks the view up in cv_teaser_row_old and clears it again in unbind.
 */
package com.ixreren.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixreren.util.WrapContentViewPager;
import com.musictime.android.R;

public class SimfyContentAdapter$TeaserViewHolderOld_ViewBinding<T extends SimfyContentAdapter.TeaserViewHolderOld>
    implements Unbinder
{
    protected T target;

    public SimfyContentAdapter$TeaserViewHolderOld_ViewBinding(T target, View source)
    {
        this.target = target;

        // The view must be a WrapContentViewPager, or the lookup throws and names vpTeasers.
        target.vpTeasers = Utils.findRequiredViewAsType(source, R.id.vpTeasers, "field 'vpTeasers'", WrapContentViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpTeasers = null;

        this.target = null;
    }
}
