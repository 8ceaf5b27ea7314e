/*
 * Drives a mixed RecyclerView list in which each item's class picks its row: an
 * ActiveTeaserResponse gives a swipeable teaser pager, Album and Playlist give grid cells, and
 * strings give headers or the loading row. Taps on cells and teasers go to the
 * WeRecommendFragmentListener, and teaser taps are also reported to analytics. setContext and
 * setWeRecommendFragmentListener must be called before rows bind or get tapped. Injected fields
 * are filled when the first holder is created, not at construction. The teasers and imageViews
 * lists are shared with the inner pager adapter, which serves the views built during the teaser
 * bind.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.ActiveTeaserResponse;
import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.user.Teaser;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.WrapContentViewPager;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

/**
 * The We Recommend list: the teaser pager, section headers, and the recommended albums and
 * playlists as grid cells. Strings are headers, except "LOADING", which is the loading row.
 * WeRecommendFragment gives view types 3 (album) and 5 (playlist) a third of the row.
 */
public class WeRecommendAdapter extends RecyclerView.Adapter<WeRecommendAdapter.ViewHolder>
{
    /**
     * Filled by the inject call in onCreateViewHolder, so these are null until the first holder is
     * created.
     */
    @Inject
    UserController userController;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    ImageController imageController;
    @Inject
    AnalyticsController analyticsController;
    /**
     * Used for Glide loads, new ImageViews and resources during bind, so setContext must come
     * first.
     */
    private Context context;
    /**
     * Heterogeneous rows; getItemViewType decides each row's layout from the element's class.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The teaser pages, one image per teaser, rebuilt each time the teaser row binds.
     */
    private List<Teaser> teasers = new ArrayList<>();
    /**
     * Parallel to teasers: index i is the page view for teasers[i], and the pager adapter serves
     * these views.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Called from click listeners, so it must be set before the user can tap a cell or teaser.
     */
    private WeRecommendFragment.WeRecommendFragmentListener weRecommendFragmentListener;

    //  METHODS
    public void add(String string)
    {
        // Replaces the whole list, as the loading row is shown alone.
        items.clear();
        items.add(string);
        notifyDataSetChanged();
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until addAll runs again.
     */
    public void addAll(List<Object> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    //  RECYCLERVIEW METHODS
    @Override
    public int getItemViewType(int position)
    {
        // Checks run in this order, and anything unmatched falls to 0, a header. Example: "New
        // releases" gives 0, "LOADING" gives 6, and "loading" gives 0 because equals is
        // case-sensitive.
        Object item = items.get(position);
        if (item instanceof ActiveTeaserResponse) return 1;
        if (item instanceof Album) return 3;
        if (item instanceof Playlist) return 5;
        if (item instanceof String && item.equals("LOADING")) return 6;
        return 0;
    }

    /**
     * Case numbers mirror getItemViewType: 0 header, 1 teasers, 3 album, 5 playlist, 6 loading.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Runs for every created holder, reassigning the injected fields each time.
        MyApplication.getApplicationComponent().inject(this);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType)
        {
            case 1:
                return new TeaserViewHolder(inflater.inflate(R.layout.cv_teaser_row, parent, false));
            case 3:
            case 5:
                return new GridViewHolder(inflater.inflate(R.layout.cv_entity_grid, parent, false));
            case 6:
                return new LoadingViewHolder(inflater.inflate(R.layout.cv_loading_row, parent, false));
            default:
                return new HeaderViewHolder(inflater.inflate(R.layout.cv_header_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The teaser branch rebuilds every page on each bind and replaces the pager's adapter, so
        // rebinding this row discards the old page views.
        final Object item = items.get(position);
        if (item instanceof ActiveTeaserResponse)
        {
            teasers.clear();
            imageViews.clear();
            teasers.addAll(((ActiveTeaserResponse) item).getTeasers());
            for (Teaser teaser : teasers)
            {
                // Full width and wrap height with adjusted bounds, so each page's height follows
                // its image.
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                Glide.with(context)
                        .load(teaser.getBig_teaser_image())
                        .placeholder(R.drawable.teaser_placeholder_music_time)
                        .into(imageView);
                // The lambda captures this iteration's teaser, so each page opens its own teaser.
                imageView.setOnClickListener(v -> openTeaser(teaser));
                imageViews.add(imageView);
            }
            ((TeaserViewHolder) holder).vpTeasers.setAdapter(new MyViewPagerAdapter());
            ((TeaserViewHolder) holder).indicator.setViewPager(((TeaserViewHolder) holder).vpTeasers);
        }
        else if (item instanceof Album)
        {
            GridViewHolder h = (GridViewHolder) holder;
            Glide.with(context)
                    .load(imageController.getImageUrl((Album) item, ImageSize.GRID))
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(h.ivEntityArt);
            h.tvEntityTitle.setText(((Album) item).getTitle());
            h.tvEntityRow2.setText(((Album) item).getArtistName());
            // Listeners are reset on every bind, so a recycled cell never keeps the previous
            // item's actions.
            h.cvEntity.setOnClickListener(view -> weRecommendFragmentListener.showAlbum((Album) item));
            h.cvEntity.setOnLongClickListener(view -> {
                // Returning true consumes the long press, so no plain click also fires.
                weRecommendFragmentListener.showMoreOptionsDialog((Album) item, MoreOptionsType.LONG_PRESS);
                return true;
            });
            h.ivMoreOptions.setOnClickListener(view -> weRecommendFragmentListener.showMoreOptionsDialog((Album) item, MoreOptionsType.TAP));
        }
        else if (item instanceof Playlist)
        {
            GridViewHolder h = (GridViewHolder) holder;
            Glide.with(context)
                    .load(imageController.getImageUrl((Playlist) item, ImageSize.GRID))
                    .error(R.drawable.placeholder_playlist)
                    .placeholder(R.drawable.placeholder_playlist)
                    .into(h.ivEntityArt);
            h.tvEntityTitle.setText(((Playlist) item).getTitle());
            try
            {
                // Joins two counts with ", " from FormatUtils. Any exception thrown here falls
                // back to the owner's name.
                h.tvEntityRow2.setText(String.format("%s, %s",
                        FormatUtils.formatCount(context.getResources(), ((Playlist) item).getPlaylistItemsCount(), 1),
                        FormatUtils.formatCount(context.getResources(), ((Playlist) item).getDuration(), 5)));
            }
            catch (Exception e)
            {
                // A stored playlist may lack the counts; the owner is shown instead.
                h.tvEntityRow2.setText(((Playlist) item).getUsername());
            }
            h.cvEntity.setOnClickListener(view -> weRecommendFragmentListener.showPlaylist((Playlist) item));
            h.cvEntity.setOnLongClickListener(view -> {
                weRecommendFragmentListener.showMoreOptionsDialog((Playlist) item, MoreOptionsType.LONG_PRESS);
                return true;
            });
            h.ivMoreOptions.setOnClickListener(view -> weRecommendFragmentListener.showMoreOptionsDialog((Playlist) item, MoreOptionsType.TAP));
        }
        else if (holder instanceof HeaderViewHolder)
        {
            ((HeaderViewHolder) holder).tvHeaderTitle.setText(String.valueOf(item));
        }
    }

    /**
     * Record type "Product" opens an album and "Playlist" a playlist. Teasers read back from
     * storage carry no record, so the record id is passed instead.
     */
    private void openTeaser(Teaser teaser)
    {
        // Any other record type opens nothing, but the analytics event below is still sent.
        if (teaser.getRecord_type().equals("Product"))
        {
            if (teaser.getRecord() != null)
            {
                weRecommendFragmentListener.showAlbum(teaser.getRecord().getAlbum());
            }
            else
            {
                // The record id is turned into a String by concatenation before it is passed on.
                weRecommendFragmentListener.showAlbum(teaser.getRecord_id() + "", "0");
            }
        }
        else if (teaser.getRecord_type().equals("Playlist"))
        {
            if (teaser.getRecord() != null)
            {
                weRecommendFragmentListener.showPlaylist(teaser.getRecord().getPlaylist());
            }
            else
            {
                weRecommendFragmentListener.showPlaylist(teaser.getRecord_id() + "");
            }
        }
        // Sent for every teaser tap, with the record id as the label and a value of 0.
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.TEASER_OPEN, String.valueOf(teaser.getRecord_id()), 0L);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    //  PUBLIC USABILITY
    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setWeRecommendFragmentListener(WeRecommendFragment.WeRecommendFragmentListener weRecommendFragmentListener)
    {
        this.weRecommendFragmentListener = weRecommendFragmentListener;
    }

    //  HELPER CLASSES
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder
    {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields; the loading layout is only displayed.
     */
    public static class LoadingViewHolder extends ViewHolder
    {
        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GridViewHolder extends ViewHolder
    {
        @BindView(R.id.cvEntity)
        CardView cvEntity;
        @BindView(R.id.ivEntityArt)
        ImageView ivEntityArt;
        @BindView(R.id.tvEntityTitle)
        TextView tvEntityTitle;
        @BindView(R.id.tvEntityRow2)
        TextView tvEntityRow2;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;

        public GridViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TeaserViewHolder extends ViewHolder
    {
        @BindView(R.id.vpTeasers)
        WrapContentViewPager vpTeasers;
        @BindView(R.id.bannerIndicator)
        CircleIndicator indicator;

        public TeaserViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Pages are the prebuilt views in imageViews; the view itself is the page key.
     */
    private class MyViewPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() { return null; }

        @Override
        public int getCount()
        {
            // Follows imageViews, so the page count equals the number of teasers from the last
            // bind.
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A view can have only one parent, so this relies on destroyItem removing a page
            // before the pager instantiates the same position again.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }
}
