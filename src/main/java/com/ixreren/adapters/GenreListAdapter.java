/*
 * Feeds a RecyclerView with a list of genres, showing each genre's text on a card whose tap is
 * passed to the GenreListFragment listener. addAll replaces the items wholesale. getItemViewType
 * returns 1 for every position, so each row is a genre card. Each onCreateViewHolder call first
 * asks the application's Dagger component to fill the ConstantsApi and ImageController fields.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.ImageController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.models.genre.Genre;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GenreListAdapter extends RecyclerView.Adapter<GenreListAdapter.ViewHolder>
{

	public static String TAG = "ArtistAdapter";

	/**
	 * Replaced as a whole by addAll, which then calls notifyDataSetChanged so every row is
	 * rebound.
	 */
	private List<Object> items = new ArrayList<>();

	private Context context;

	private GenreListFragment.GenreListFragmentListener genreListFragmentListener;

	@Inject
	ConstantsApi constantsApi;

	@Inject ImageController imageController;


	/**
	 * The argument must be a List. The list is cleared before the cast, so any other argument
	 * throws and leaves the adapter empty.
	 */
	public void addAll(Object newEntities)
	{
		this.items.clear();
		this.items.addAll((List<Object>) newEntities);
		notifyDataSetChanged();
	}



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
	public static class GenreViewHolder extends ViewHolder
	{

		@BindView(R.id.cvGenre)
		CardView cvGenre;
		@BindView(R.id.ivGenreImage)
		ImageView ivGenreImage;
		@BindView(R.id.tvGenreTitle)
		TextView tvGenreTitle;

		public GenreViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);

		}


	}

	public static class LoadingViewHolder extends ViewHolder
	{

		public LoadingViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}




	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Injection runs on every holder creation, assigning constantsApi and imageController
		// again each time.
		MyApplication.getApplicationComponent().inject(this);
		View view = null;

		switch (viewType)
		{

			// Number 1 gives the genre card, 0 the header row and 6 the loading row; other numbers
			// return null.
			case 0:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_header_row, parent, false);
				return new HeaderViewHolder(view);
			case 1:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_genre_row, parent, false);
				return new GenreViewHolder(view);




			case 6:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row, parent, false);
				return new LoadingViewHolder(view);

		}

		return null;
	}

	@Override
	public void onBindViewHolder(ViewHolder genericHolder, int position)
	{

		if (items.get(position) instanceof String)
		{
			HeaderViewHolder holder = (HeaderViewHolder) genericHolder;
			String headerText = (String) items.get(position);
			holder.tvHeaderTitle.setText(headerText);
		}

		else if(items.get(position) instanceof Genre)
		{
			// The cast holds because getItemViewType returns 1, the GenreViewHolder type, for
			// every position.
			GenreListAdapter.GenreViewHolder genreViewHolder = (GenreViewHolder) genericHolder;

			genreViewHolder.tvGenreTitle.setText(((Genre) items.get(position)).getText());

			// The tap reads the element at the position captured when binding and hands that Genre
			// to the listener.
			genreViewHolder.cvGenre.setOnClickListener(view -> genreListFragmentListener.showGenreFragment( (Genre) items.get(position)));
		}
	}

	@Override
	public int getItemViewType(int position)
	{

		return 1;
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

	/**
	 * Must be set before a card is tapped, since the click listener calls it directly.
	 */
	public void setGenreListFragmentListener(GenreListFragment.GenreListFragmentListener genreListFragmentListener)
	{
		this.genreListFragmentListener = genreListFragmentListener;
	}
}
