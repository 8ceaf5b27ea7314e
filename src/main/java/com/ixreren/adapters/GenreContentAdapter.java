/*
 * Feeds a RecyclerView with a mixed list of header strings, a "LOADING" marker string, tracks,
 * albums, artists and playlists. getItemViewType maps each element's runtime type to a number, and
 * onCreateViewHolder inflates the row layout for that number. onBindViewHolder then fills header
 * titles and album, artist and playlist grid cards, loading art with Glide through the
 * ImageController and forwarding taps and long presses to the GenreContentFragment listener. The
 * context, image controller and listener setters must be called before rows bind, since binding
 * uses these fields directly.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.ImageController;
import com.ixreren.fragments.GenreContentFragment;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class GenreContentAdapter extends RecyclerView.Adapter<GenreContentAdapter.ViewHolder> {

	public static String TAG = "MyMusicAdapter";

	/**
	 * Holds elements of mixed types; the element at a position decides both its view type and how
	 * it is bound.
	 */
	private List<Object> items = new ArrayList<>();


	/**
	 * Replaced by each update method. A Handler built with no arguments uses the calling thread's
	 * Looper, so those methods need a thread that has one, and the posted notices run on that
	 * thread.
	 */
	Handler handler;

	private Context context;
	private ImageController imageController;

	private GenreContentFragment.GenreContentFragmentListener genreContentFragmentListener;



	/**
	 * Replaces rather than appends. The list is cleared before the cast, so a non-List argument
	 * throws ClassCastException and leaves the adapter empty with no change notice.
	 */
	public void addAll(Object newEntities)
	{
		this.items.clear();
		this.items.addAll((List<Object>) newEntities);
		notifyDataSetChanged();
	}

	/**
	 * Clears first, so afterwards the adapter holds exactly this one element; a "LOADING" string,
	 * for example, gives a single loading row.
	 */
	public void add(Object entity)
	{
		this.items.clear();
		this.items.add(entity);
		notifyDataSetChanged();
	}

	/**
	 * Redraws only albums whose id, turned into text, equals the given string: an id of 42 matches
	 * "42". Each matching album posts its own notice.
	 */
	public void updateAlbum(String idAlbumToUpload)
	{
		handler = new Handler();

		for (final Object item : items)
		{
			if (item instanceof Album)
			{
				if((""+((Album) item).getId()).equals(idAlbumToUpload))
				{
					// The index is looked up when the runnable runs, not when it is queued;
					// indexOf returns the first element equal to this album.
					Runnable myRunnable = () -> notifyItemChanged(items.indexOf(item));
					runOnUiThread(myRunnable);
				}

			}
		}
	}

	/**
	 * Relies on the calling update method having created the handler just before.
	 */
	private void runOnUiThread(Runnable runnable)
	{
		handler.post(runnable);
	}

	/**
	 * Same matching and posting as updateAlbum, for Artist elements.
	 */
	public void updateArtist(String idArtistToUpload)
	{
		handler = new Handler();

		for (final Object item : items)
		{
			if (item instanceof Artist)
			{
				if((""+((Artist) item).getId()).equals(idArtistToUpload))
				{

					Runnable myRunnable = () -> notifyItemChanged(items.indexOf(item));

					runOnUiThread(myRunnable);



				}

			}
		}
	}

	/**
	 * Same matching and posting as updateAlbum, for Playlist elements.
	 */
	public void updatePlaylist(String idPlaylistToUpload)
	{
		handler = new Handler();

		for (final Object item : items)
		{
			if (item instanceof Playlist)
			{
				if((""+((Playlist) item).getId()).equals(idPlaylistToUpload))
				{
					Runnable myRunnable = () -> notifyItemChanged(items.indexOf(item));
					runOnUiThread(myRunnable);
				}
			}
		}
	}

	/**
	 * Common type so onCreateViewHolder can return any row holder; onBindViewHolder casts back to
	 * the concrete type implied by the element.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{

			super(itemView);

		}
	}

	public static class TrackViewHolder extends ViewHolder
	{
		@BindView(R.id.cvTrack)
		CardView cvTrack;
		@BindView(R.id.ivTrackAlbumArt)
		ImageView ivTrackAlbumArt;
		@BindView(R.id.tvTrackTitle)
		TextView tvTrackTitle;
		@BindView(R.id.tvTrackRow2)
		TextView tvTrackRow2;
		@BindView(R.id.ivMoreOptions)
		ImageView ivMoreOptions;
		@BindView(R.id.ivTrackOfflineIndicator)
		ImageView ivTrackOfflineIndicator;
		@BindView(R.id.ivTrackFavouriteIndicator)
		ImageView ivTrackFavouriteIndicator;

		public TrackViewHolder(View itemView)
		{
			super(itemView);
			butterknife.ButterKnife.bind(this, itemView);

		}

	}

	/**
	 * Shared by view types 2, 3 and 4, so albums, artists and playlists all use the cv_entity_grid
	 * card.
	 */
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
			butterknife.ButterKnife.bind(this, itemView);

		}


	}

	public static class HeaderViewHolder extends ViewHolder
	{
		@BindView(R.id.tvHeaderTitle)
		TextView tvHeaderTitle;

		public HeaderViewHolder(View itemView)
		{
			super(itemView);
			butterknife.ButterKnife.bind(this, itemView);
		}
	}
	/**
	 * Holder for view type 5; onBindViewHolder leaves it as inflated.
	 */
	public static class LoadingViewHolder extends ViewHolder
	{

		public LoadingViewHolder(View itemView)
		{
			super(itemView);
			butterknife.ButterKnife.bind(this, itemView);
		}
	}




	/**
	 * Rows are inflated with attachToRoot false because RecyclerView attaches them itself. Any
	 * number outside 0 to 5 yields null.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = null;

		switch (viewType)
		{
			case 0:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_header_row, parent, false);
				return new HeaderViewHolder(view);
			case 1:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
				return new TrackViewHolder(view);
			case 2:
			case 3:
			case 4:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_entity_grid, parent, false);
				return new GridViewHolder(view);

			case 5:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row, parent, false);
				return new LoadingViewHolder(view);

		}

		return null;
	}

	@Override
	public void onBindViewHolder(ViewHolder genericHolder, int position)
	{

		// The "LOADING" check matters because that string maps to type 5, whose LoadingViewHolder
		// cannot be cast to HeaderViewHolder.
		if (items.get(position) instanceof String)
		{
			if(!items.get(position).equals("LOADING")){
				HeaderViewHolder holder = (HeaderViewHolder) genericHolder;
				String headerText = (String) items.get(position);
				holder.tvHeaderTitle.setText(headerText);
			}

		}

		else if(items.get(position) instanceof Album)
		{
			// An Album got type 2 and so a GridViewHolder, which makes these casts hold. Glide
			// shows the album placeholder while loading and when the load fails.
			Glide.with(context).load(imageController.getImageUrl((Album) items.get(position), ImageSize.GRID))
					.error(R.drawable.placeholder_album)
					.placeholder(R.drawable.placeholder_album)
					.into(((GridViewHolder) genericHolder).ivEntityArt);

			((GridViewHolder) genericHolder).tvEntityTitle.setText(((Album) items.get(position)).getTitle());
			((GridViewHolder) genericHolder).tvEntityRow2.setText(((Album) items.get(position)).getArtistName());

			((GridViewHolder) genericHolder).ivMoreOptions.setOnClickListener(view -> genreContentFragmentListener.showMoreOptionsDialog((Album) (items.get(position)), MoreOptionsType.TAP));

			((GridViewHolder) genericHolder).cvEntity.setOnClickListener(view -> genreContentFragmentListener.showAlbum((Album) (items.get(position))));
			((GridViewHolder) genericHolder).cvEntity.setOnLongClickListener(view -> {
				// The listener reads items.get(position) when pressed, using the position captured
				// at bind time.
				genreContentFragmentListener.showMoreOptionsDialog((Album) (items.get(position)), MoreOptionsType.LONG_PRESS);
				// Returning true consumes the long press.
				return true;
			});


		}
		else if(items.get(position) instanceof Artist )
		{
			// The second line formats the album count, narrowed to int, through FormatUtils with
			// third argument 2.
			Glide.with(context).load(imageController.getImageUrl( (Artist) items.get(position), ImageSize.GRID))
					.error(R.drawable.placeholder_artist)
					.placeholder(R.drawable.placeholder_artist)
					.into(((GridViewHolder) genericHolder).ivEntityArt);


			((GridViewHolder) genericHolder).tvEntityTitle.setText(((Artist) items.get(position)).getName());
			((GridViewHolder) genericHolder).tvEntityRow2.setText(FormatUtils.formatCount(context.getResources(), (int) ((Artist) items.get(position)).getAlbumsCount(), 2));

			((GridViewHolder) genericHolder).ivMoreOptions.setOnClickListener(view -> genreContentFragmentListener.showMoreOptionsDialog((Artist) (items.get(position)), MoreOptionsType.TAP));

			((GridViewHolder) genericHolder).cvEntity.setOnClickListener(view -> genreContentFragmentListener.showArtist((Artist) (items.get(position))));
			((GridViewHolder) genericHolder).cvEntity.setOnLongClickListener(view -> {
				genreContentFragmentListener.showMoreOptionsDialog((Artist) (items.get(position)), MoreOptionsType.LONG_PRESS);
				return true;
			});
		}
		else if(items.get(position) instanceof Playlist)
		{
			// The second line joins two FormatUtils results with ", ": the item count with
			// argument 1 and the duration with argument 5. intValue is called on both, so neither
			// may be null.
			Glide.with(context).load(imageController.getImageUrl( (Playlist) items.get(position), ImageSize.GRID))
					.error(R.drawable.placeholder_playlist)
					.placeholder(R.drawable.placeholder_playlist)
					.into(((GridViewHolder) genericHolder).ivEntityArt);


			((GridViewHolder) genericHolder).tvEntityTitle.setText(((Playlist) items.get(position)).getTitle());
			((GridViewHolder) genericHolder).tvEntityRow2.setText(String.format("%s, %s",
					FormatUtils.formatCount(context.getResources(), ((Playlist) items.get(position)).getPlaylistItemsCount().intValue(), 1),
					FormatUtils.formatCount(context.getResources(), ((Playlist) items.get(position)).getDuration().intValue(), 5)));


			((GridViewHolder) genericHolder).ivMoreOptions.setOnClickListener(view -> genreContentFragmentListener.showMoreOptionsDialog((Playlist) (items.get(position)), MoreOptionsType.TAP));

			((GridViewHolder) genericHolder).cvEntity.setOnClickListener(view -> genreContentFragmentListener.showPlaylist((Playlist) (items.get(position))));
			((GridViewHolder) genericHolder).cvEntity.setOnLongClickListener(view -> {
				genreContentFragmentListener.showMoreOptionsDialog((Playlist) (items.get(position)), MoreOptionsType.LONG_PRESS);
				return true;
			});
		}
	}

	/**
	 * Checks Track, Album, Artist, Playlist, then String, in that order. A String gives 5 when it
	 * equals "LOADING" and 0 otherwise. Any other element type also gives 5, so only numbers that
	 * onCreateViewHolder handles are returned.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if(items.get(position) instanceof Track)
		{
			return 1;
		}

		if(items.get(position) instanceof Album)
		{
			return 2;
		}
		if(items.get(position) instanceof Artist )
		{
			return 3;
		}
		if(items.get(position) instanceof Playlist)
		{
			return 4;
		}
		if(items.get(position) instanceof String)
		{
			if(items.get(position).equals("LOADING"))
			{
				return 5;
			}
			else
			{
				return 0;
			}

		}

		return 5;
	}


	@Override
	public int getItemCount()
	{
		return items.size();
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public void setGenreContentFragmentListener(GenreContentFragment.GenreContentFragmentListener genreContentFragmentListener)
	{
		this.genreContentFragmentListener = genreContentFragmentListener;
	}

	public void setImageController(ImageController imageController)
	{
		this.imageController = imageController;
	}
}
