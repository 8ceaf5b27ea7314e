/*
 * Shows one playlist screen. It reads the playlist record and its ordered track ids from local
 * storage through entityController, then asks the playlists API for fresh details and writes the
 * result back to local storage. The load runs as a chain: getPlaylist, then getPlaylistTracks,
 * then getPlaylistFromApi, whose completion rebuilds the adapter and reruns setupArt and
 * setupActions. playlist, playlistItemsList, playlist_track_holder, followed, editModeActive and
 * isMarkedForOffline are shared by the Rx callbacks, the click listeners, the drag callback and
 * the EventBus handlers. The host activity must implement PlaylistFragmentListener, and the
 * subscriber is registered in onCreateView and unregistered in onDestroy.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.PlaylistAdapter;
import com.ixreren.constants.AdapterStates;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.OfflineContentClearedEvent;
import com.ixreren.events.PlaybackStateChangedEvent;
import com.ixreren.events.PlaylistResetToDefaultEvent;
import com.ixreren.events.PlaylistSyncedEvent;
import com.ixreren.events.PlaylistUpdatedEvent;
import com.ixreren.events.RemoveTrackFromPlaylistEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.Track;
import com.ixreren.util.AlertType;
import com.ixreren.util.BlurBitmap;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SimpleDividerItemDecoration;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fields used here but not declared in this class, such as context, sharedPreferences, eventBus
 * and the controllers, are inherited from SimfyFragment. Most Rx callbacks below run on background
 * threads, so view work is posted with runOnUiThread.
 */
public class PlaylistFragment extends SimfyFragment
{
  /**
   * Static, so every instance shares it and each onCreateView overwrites it; the rest of the class
   * reads the per-instance playlistId instead.
   */
  public static String PLAYLIST_ID;
  private String playlistId;
  /**
   * Argument-bundle keys; callers put the playlist id as a string under strPLAYLIST_ID and may add
   * an art URL under strPLAYLIST_ART_URL.
   */
  public static String strPLAYLIST_ID = "playlist_id";
  public static String strPLAYLIST_ART_URL = "playlist_art_url";
  public static String PLAYLIST_ART_URL;
  /**
   * playlistItemsList holds the tracks in playlist order, without the ShufflePlay row the adapter
   * may show first. playlist_track_holder is a copy taken when edit mode starts; it restores the
   * list on PlaylistResetToDefaultEvent and is passed to updatePlaylist as the original order.
   */
  List<Entity> playlistItemsList, playlist_track_holder;
  PlaylistAdapter playlistAdapter;
  RecyclerView.LayoutManager playlistLayoutManager;
  PlaylistFragmentListener playlistFragmentListener;
  /**
   * target loads the single custom cover into imageViewPlaylistArt, and target2 loads the first
   * mosaic tile into imageViewPlaylistArt1. Both also set the blurred header background.
   */
  SimpleTarget target, target2;
  /**
   * isMarkedForOffline mirrors whether a MARKED_FOR_OFFLINE row exists for this playlist.
   * hasTrackOrderChanged is set by a drag and reset each time edit mode starts.
   */
  private boolean isMarkedForOffline, hasTrackOrderChanged;
  /**
   * Stays null until a local query or the API returns a playlist; many methods dereference it
   * directly.
   */
  Playlist playlist;
  /**
   * Set only when the stored deep-link id equals this playlist's id; it holds the deep-link
   * owner's username.
   */
  String userNameHolder;
  @BindView(R.id.rvPlaylistTracks) RecyclerView rvPlaylistTracks;
  @BindView(R.id.imageViewPlaylistArt) ImageView imageViewPlaylistArt;
  @BindView(R.id.imageViewPlaylistArt1) ImageView imageViewPlaylistArt1;
  @BindView(R.id.imageViewPlaylistArt2) ImageView imageViewPlaylistArt2;
  @BindView(R.id.imageViewPlaylistArt3) ImageView imageViewPlaylistArt3;
  @BindView(R.id.imageViewPlaylistArt4) ImageView imageViewPlaylistArt4;
  @BindView(R.id.imageViewPlaylistBackground) ImageView imageViewPlaylistBackground;
  @BindView(R.id.imageViewActionViewProfile) ImageView imageViewActionViewProfile;
  @BindView(R.id.imageViewActionAddTo) ImageView imageViewActionAddTo;
  @BindView(R.id.imageViewActionFollow) ImageView imageViewActionFollow;
  @BindView(R.id.imageViewActionDownloadPlaylist) ImageView imageViewActionDownloadPlaylist;
  @BindView(R.id.imageViewActionEdit) ImageView imageViewActionEdit;
  @BindView(R.id.imageViewInfoOverlay) ImageView imageViewInfoOverlay;
  @BindView(R.id.textViewPlaylistName) TextView textViewPlaylistName;
  @BindView(R.id.textViewPlaylistUserName) TextView textViewPlaylistUserName;
  @BindView(R.id.textViewPlaylistStats) TextView textViewPlaylistStats;
  @BindView(R.id.editTextViewPlaylistName) EditText editTextViewPlaylistName;
  @BindView(R.id.constraintLayoutArt) ConstraintLayout constraintLayoutArt;
  @BindView(R.id.constraintLayoutHeader) ConstraintLayout constraintLayoutHeader;
  /**
   * Toggled by the edit button. It gates dragging in itemTouchHelperCallback and is mirrored into
   * the adapter.
   */
  private boolean editModeActive = false;
  /**
   * Set from the FOLLOWED storage query in setupActions; standardSetup uses it to choose the
   * follow or unfollow state for playlists the user does not own.
   */
  boolean followed = false;

  public PlaylistFragment()
  {
    MyApplication.getApplicationComponent().inject(this);
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // Fails at attach time, before any listener call, when the host does not implement the
    // callbacks.
    try
    {
      playlistFragmentListener = (PlaylistFragmentListener) context;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(context.toString() + " must implement PlaylistFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    try
    {
      // The host's main menu is inflated only when no deep link is pending and the user is not a
      // guest. Any exception from these checks or from inflation is swallowed, which leaves the
      // menu without these items.
      if (!sharedPreferences.getBoolean(context.getString(R.string.preference_should_deep_link), false)
          && !userController.getUser().getSubscriptionType().equals(getString(R.string.subscription_name_guest)))
      {
        if (getActivity() != null)
        {
          inflater.inflate((((BaseActivity) getActivity()).getMainMenu()), menu);
        }
        // The cast button is added only for subscriptions that are not PREPAID.
        if (!this.userController.checkSubscription(SubscriptionType.PREPAID))
        {
          CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), menu, R.id.media_route_menu_item);
        }
      }
    }
    catch (Exception e){}

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.playlist, container, false);
    ButterKnife.bind(this, view);

    MyApplication.getApplicationComponent().inject(this);
    // onCreateView can run again on the same instance while the subscriber is still registered,
    // because it is unregistered only in onDestroy. A repeat register throws EventBusException,
    // which is ignored here.
    try
    {
      eventBus.register(this);
    }
    catch (EventBusException ebe){}

    // getArguments() must be non-null; the reads below dereference it.
    Bundle data = getArguments();

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
    {
      PLAYLIST_ID = data.getString(strPLAYLIST_ID);
      PLAYLIST_ART_URL = data.getString(strPLAYLIST_ART_URL);
    }
    else // getString with a default value is available from API 12
    {
      PLAYLIST_ID = data.getString(strPLAYLIST_ID, null);
      PLAYLIST_ART_URL = data.getString(strPLAYLIST_ART_URL, null);
    }
    // Copies the id into the instance field, because the static can change when another instance
    // creates its view.
    playlistId = PLAYLIST_ID;
    // An absent art URL becomes a single space, so the static is non-null after this point.
    if (PLAYLIST_ART_URL == null)
    {
      PLAYLIST_ART_URL = " ";
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Replaces the inherited preferences with the default shared preferences, which hold the
    // deep-link keys read below.
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    // Both lists are created before any query starts, because the Rx callbacks and event handlers
    // clear and fill them in place.
    playlistItemsList = new ArrayList<Entity>();
    playlist_track_holder = new ArrayList<Entity>();
    
    rvPlaylistTracks.setHasFixedSize(true);
    rvPlaylistTracks.addItemDecoration(new SimpleDividerItemDecoration(context));

    playlistAdapter = new PlaylistAdapter();
    rvPlaylistTracks.setAdapter(playlistAdapter);

    playlistLayoutManager = new LinearLayoutManager(context);


    // The adapter gets the same host listener so its rows can call back into the activity.
    playlistAdapter.setPlaylistFragmentListener(playlistFragmentListener);
    // playlistId must be a numeric string here. A missing or non-numeric argument throws
    // NumberFormatException.
    playlistAdapter.setPlaylist_id(Integer.parseInt(playlistId));

    // The layout manager is set after the adapter, so rows lay out once both are present.
    rvPlaylistTracks.setLayoutManager(playlistLayoutManager);

    // Dragging is always attached, but getMovementFlags allows it only while edit mode is on.
    new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvPlaylistTracks);

    List<String> singleitem = new ArrayList<String>();
    singleitem.add(playlistId);

    // The stored deep-link id is a long, and -1 is the default when it is absent, so it is
    // compared as text. For example, a stored 1234 becomes "1234" and matches a playlistId of
    // "1234".
    if (String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_id), -1)).equals(playlistId))
    {
      userNameHolder = String.valueOf(sharedPreferences.getString(context.getString(R.string.preference_deep_link_username), ""));
    }

    try
    {
      // Both observeOn and subscribeOn use the io scheduler, so onNext runs off the UI thread;
      // setupActions posts its own work to the UI thread.
      this.entityController.getPlaylists(singleitem.get(0)).mapToList(Playlist.MAPPER).
          observeOn(Schedulers.io())
          .subscribeOn(Schedulers.io())
          .subscribe(new Subscriber<List<Playlist>>()
          {
            @Override
            public void onCompleted()
            {
              unsubscribe();
            }

            @Override
            public void onError(java.lang.Throwable e)
            {
            }

            @Override
            public void onNext(List<Playlist> playlists)
            {
              // An empty result makes get(0) throw. RxJava passes that to the empty onError, so
              // setupActions does not run from this path and runs later from getPlaylistFromApi
              // instead.
              playlist = playlists.get(0);

              // The host is told which entity is being viewed as soon as the local record is
              // known.
              playlistFragmentListener.setLastKnownAccessedEntity(playlist);

              setupActions();

              // onCompleted is called by hand, which unsubscribes after the first result so later
              // emissions of the query are ignored.
              onCompleted();
            }
          });
    }
    catch (Exception e){
      // Runs only if building the subscription throws synchronously, so the action buttons are
      // still wired.
      setupActions();
    }

    // Glide target for the single-cover case. The view and background are set by hand, so the
    // header shows both the cover and a blurred copy.
    target = new SimpleTarget<GlideBitmapDrawable>()
    {
      @Override
      public void onLoadStarted(Drawable placeholder)
      {
        super.onLoadStarted(placeholder);
        imageViewPlaylistArt.setImageDrawable(placeholder);
        // Casts the placeholder to BitmapDrawable, so the placeholder and error resources passed
        // to Glide for this target must be bitmap drawables.
        imageViewPlaylistBackground.setImageBitmap(BlurBitmap.blurImage(context,((BitmapDrawable) placeholder).getBitmap()));
      }

      @Override
      public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation glideAnimation)
      {
        try
        {
          imageViewPlaylistArt.setImageBitmap(resource.getBitmap());
          // Blurs the bitmap twice, feeding the first blurred result into the second pass, and
          // uses that as the header background.
          imageViewPlaylistBackground.setImageBitmap(BlurBitmap.blurImage(context,
             BlurBitmap.blurImage(context, resource.getBitmap())));
        }
        catch (Exception e){}
      }
    };

    // Same as target, but it drives the first tile of the four-image mosaic.
    target2 = new SimpleTarget<GlideBitmapDrawable>()
    {
      @Override
      public void onLoadStarted(Drawable placeholder)
      {
        super.onLoadStarted(placeholder);
        imageViewPlaylistArt1.setImageDrawable(placeholder);
        imageViewPlaylistBackground.setImageBitmap(BlurBitmap.blurImage(context,((BitmapDrawable) placeholder).getBitmap()));
      }

      @Override
      public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation glideAnimation)
      {
        try {
          imageViewPlaylistArt1.setImageBitmap(resource.getBitmap());
          imageViewPlaylistBackground.setImageBitmap(BlurBitmap.blurImage(context,
             BlurBitmap.blurImage(context, resource.getBitmap())));
        }
        catch (Exception e){}
      }
    };

    // Starts the local-then-API load chain that fills playlistItemsList and the adapter.
    getPlaylist();

    // The deep link is cleared only after the fragment has read it for userNameHolder above;
    // clearing removes the id, so later deep-link checks in setupActions and setup no longer
    // match.
    if (String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_id), -1)).equals(playlistId))
    {
      clearDeeplink();
    }

    // Tints the download button from storage; the flag stays false until the query answers.
    checkIfMarkedForOffline();

    try
    {
      // A TextView marquee scrolls only when it is single-line, has MARQUEE ellipsizing and is
      // selected; all three are applied on the UI thread.
      this.getActivity().runOnUiThread(() ->
      {
        textViewPlaylistName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      });
      this.getActivity().runOnUiThread(() ->
      {
        textViewPlaylistName.setSingleLine(true);
      });

      this.getActivity().runOnUiThread(() ->
      {
        textViewPlaylistName.setSelected(true);
      });
    }
    catch (Exception e){ }
  }

  /**
   * Queries the MARKED_FOR_OFFLINE storage for this playlist id. The flag is reset to false first,
   * so a download tap before the answer arrives treats the playlist as not marked.
   */
  private void checkIfMarkedForOffline ()
  {
    isMarkedForOffline = false;
    List<String> singleitem = new ArrayList<>();
    singleitem.add(playlistId);

    if(singleitem.size() > 0)
    {
      this.entityController.getEntity(singleitem, SimfyConstants.ENTITY_TYPE.PLAYLIST,
          SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE).mapToList(OfflineContainer.MAPPER).
          observeOn(Schedulers.io())
          .subscribeOn(Schedulers.io())
          .subscribe(new Subscriber<List<OfflineContainer>>()
          {
            @Override
            public void onCompleted()
            {
              unsubscribe();
            }

            @Override
            public void onError(java.lang.Throwable e)
            {
              Log.i("PlaylistFragment", "onError: Exception: " +e);
            }

            @Override
            public void onNext(List<OfflineContainer> containers)
            {
              // Any stored row means the playlist is marked. The tint and flag are set together on
              // the UI thread, and the null check covers a view that is already unbound.
              if(containers.size() > 0)
              {
                if (getActivity() != null)
                {
                  getActivity().runOnUiThread(() ->
                  {
                    if (imageViewActionDownloadPlaylist != null)
                    {
                      imageViewActionDownloadPlaylist.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_download_selected));
                    }
                    isMarkedForOffline = true;
                  });
                }
              }
              else
              {
                if (getActivity() != null)
                {
                  getActivity().runOnUiThread(() ->
                  {
                    if (imageViewActionDownloadPlaylist != null)
                    {
                      imageViewActionDownloadPlaylist.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_download_unselected));
                    }
                    isMarkedForOffline = false;
                  });
                }
              }
              // Unsubscribes after the first answer; onResume calls this method again to refresh
              // the state.
              onCompleted();
            }
          });
    }
    else
    {
      if (getActivity() != null)
      {
        getActivity().runOnUiThread(() ->
        {
          if (imageViewActionDownloadPlaylist != null)
          {
            imageViewActionDownloadPlaylist.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_download_unselected));
          }
          isMarkedForOffline = false;
        });
      }
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  /**
   * Decides ownership and the follow state, then wires the buttons. It can be called many times:
   * after the local load, after the API load, and on favourite and offline-cleared events.
   */
  private void setupActions()
  {
    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() ->
      {
        // Art is refreshed first, so a playlist loaded later also updates the header images.
        setupArt();

        List<String> singleitem = new ArrayList<>();

        boolean isUserPlaylist;
        try
        {
          // In the deep-link case, ownership compares the deep-link username; otherwise it
          // compares the playlist's username. Either comparison needs a logged-in user.
          if (String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_id), -1)).equals(playlistId))
          {
            isUserPlaylist = userNameHolder.equals(userController.getUser().getUsername());
            singleitem.add(playlistId);
          }
          else
          {
            isUserPlaylist = playlist.getUsername().equals(userController.getUser().getUsername());
            singleitem.add(playlist.getId()+"");
          }
        }
        catch (Exception e)
        {
          // A null playlist, user or deep-link username throws before the id is added. The list is
          // then empty, which leads to the else branch below with followed set to true and the
          // non-owner layout.
          isUserPlaylist = false;
        }

        if(singleitem.size() > 0)
        {
          boolean finalIsUserPlaylist = isUserPlaylist;

          // Results are delivered on the main thread, so followed and setup run there. Any stored
          // FOLLOWED row means the playlist is followed.
          this.entityController.getEntity(singleitem, SimfyConstants.ENTITY_TYPE.PLAYLIST,
              SimfyConstants.STORAGE_TYPE.FOLLOWED).mapToList(Playlist.MAPPER).
              observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new Subscriber<List<Playlist>>()
              {
                @Override
                public void onCompleted()
                {
                  unsubscribe();
                }

                @Override
                public void onError(java.lang.Throwable e)
                {

                }

                @Override
                public void onNext(List<Playlist> playlists)
                {
                  followed = !playlists.isEmpty();
                  setup(finalIsUserPlaylist);

                  onCompleted();
                }
              });
        }
        else
        {
          followed = true;
          setup(isUserPlaylist);
        }
      });
    }
  }

  /**
   * Visibility is set by standardSetup on the UI thread, and click listeners are set directly.
   * Every call replaces the previous listeners.
   */
  private void setup(boolean isUserPlaylist)
  {
    if (getActivity() != null)
    {
      // Visibility changes are posted to the UI thread.
      getActivity().runOnUiThread(() -> standardSetup(isUserPlaylist));
    }

    // In the deep-link case, the profile button opens the deep-link username and the add-to button
    // keeps whatever listener it had before.
    if (String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_id), -1)).equals(playlistId))
    {
      imageViewActionViewProfile.setOnClickListener(v ->
      {
        playlistFragmentListener.showProfileFragment(userNameHolder);
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_USER, null, 0);

      });
    }
    else
    {
      imageViewActionViewProfile.setOnClickListener(v ->
      {
        playlistFragmentListener.showProfileFragment(playlist.getUsername());
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_USER, null, 0);

      });

      // The analytics action depends on ownership: PLAYLIST_P_* for the user's own playlist and
      // PLAYLIST_D_* otherwise.
      imageViewActionAddTo.setOnClickListener(v ->
      {
        playlistFragmentListener.showAddToDialog(playlist, false);
        if(isUserPlaylist)
        {
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_P_ADD_TO, null, 0);
        }
        else
        {
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_ADD_TO, null, 0);
        }
      });

    }

    // The download and edit buttons are wired in every case. standardSetup decides whether they
    // are visible.
    imageViewActionDownloadPlaylist.setOnClickListener(v -> ActionDownload(isUserPlaylist));
    imageViewActionEdit.setOnClickListener(v -> enableEditMode());
  }

  /**
   * The owner sees add-to, download and edit, with profile, follow and username hidden. Other
   * users always see profile, add-to, follow and username. Download is shown only when followed,
   * and the follow tint and click action switch between unfollow and follow.
   */
  void standardSetup(boolean isUserPlaylist)
  {
    textViewPlaylistName.setVisibility(View.VISIBLE);
    textViewPlaylistStats.setVisibility(View.VISIBLE);
    if (isUserPlaylist)
    {
      imageViewActionViewProfile.setVisibility(View.GONE);
      imageViewActionAddTo.setVisibility(View.VISIBLE);
      imageViewActionAddTo.requestLayout();
      imageViewActionFollow.setVisibility(View.GONE);
      imageViewActionDownloadPlaylist.setVisibility(View.VISIBLE);
      imageViewActionDownloadPlaylist.requestLayout();
      imageViewActionEdit.setVisibility(View.VISIBLE);
      imageViewActionEdit.requestLayout();
      textViewPlaylistUserName.setVisibility(View.GONE);
    }
    else
    {
      textViewPlaylistUserName.setVisibility(View.VISIBLE);
      if(followed)
      {
        imageViewActionDownloadPlaylist.setVisibility(View.VISIBLE);
        imageViewActionDownloadPlaylist.requestLayout();
        imageViewActionViewProfile.setVisibility(View.VISIBLE);
        imageViewActionViewProfile.requestLayout();
        imageViewActionAddTo.setVisibility(View.VISIBLE);
        imageViewActionAddTo.requestLayout();
        imageViewActionFollow.setVisibility(View.VISIBLE);
        imageViewActionFollow.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_follow_selected));
        imageViewActionFollow.requestLayout();

        // Unfollowing goes through likingsController; the button is refreshed by the
        // FavouriteStateChangedEvent handler, which reruns setupActions.
        imageViewActionFollow.setOnClickListener(v ->
        {
          likingsController.unfavouriteEntity(playlist);
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_UNFOLLOW, null, 0);
        });
      }
      else
      {
        imageViewActionViewProfile.setVisibility(View.VISIBLE);
        imageViewActionViewProfile.requestLayout();
        imageViewActionAddTo.setVisibility(View.VISIBLE);
        imageViewActionAddTo.requestLayout();
        imageViewActionFollow.setVisibility(View.VISIBLE);
        imageViewActionFollow.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_follow_unselected));
        imageViewActionFollow.requestLayout();
        imageViewActionDownloadPlaylist.setVisibility(View.GONE);

        imageViewActionFollow.setOnClickListener(v ->
        {
          likingsController.favouriteEntity(playlist);
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_FOLLOW, null, 0);
        });
      }
      // Edit is hidden for every playlist the user does not own.
      imageViewActionEdit.setVisibility(View.GONE);
    }
  }

  /**
   * Toggles the offline mark. Guests only get a restriction ticker. A marked playlist is unmarked
   * and its downloads removed. An unmarked one is marked only when at least one track is
   * streamable, for example 0 of 12 streamable shows the no-license message instead.
   */
  private void ActionDownload(boolean isUserPlaylist)
  {
    if (this.userController.isGuestUser())
    {
      TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null);
      tickerController.showTickerAlert(tickerShowAlertEvent);
      return;
    }

    if(this.isMarkedForOffline)
    {
      unmarkForOffline();
      // The stored mark is removed first, then the host removes the downloaded files for this
      // playlist.
      this.playlistFragmentListener.removeDownloads(playlist);
      if (getActivity() != null)
      {
        getActivity().runOnUiThread(() ->
        {
          imageViewActionDownloadPlaylist.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
        });
      }
      if(isUserPlaylist)
      {
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_P_REMOVE_DOWNLOAD, null, 0);
      }
      else
      {
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_REMOVE_DOWNLOAD, null, 0);
      }
    }
    else
    {
      // Uses the current in-memory track list, so a tap before the tracks have loaded sees an
      // empty list and shows the no-license message.
      if(this.playlistFragmentListener.getStreamableTracksCount(this.playlistItemsList) > 0)
      {
        markForOffline();
        if(isUserPlaylist)
        {
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_P_DOWNLOAD, null, 0);
        }
        else
        {
          analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_D_DOWNLOAD, null, 0);
        }
      }
      else
      {
        playlistFragmentListener.showNoLicenseContainerMessage(2);
      }
    }
  }

  /**
   * Marks the playlist for offline use according to the user's state. DEVICE_NOT_REGISTERED shows
   * the device-limit alert and then also reaches the unavailable ticker after the switch.
   * PREPAID_ZERO_BALANCE shows only that ticker. Every other state stores the mark, queues the
   * download and returns before the ticker.
   */
  private void markForOffline()
  {
    switch (userController.getUserState(deviceManagementController))
    {
      case DEVICE_NOT_REGISTERED:
        //marking for offline is not allowed, as the current device is not registered
        //let, the user know about this
        alertsController.showAlert(AlertType.DEVICE_LIMIT);
        break;
      case PREPAID_ZERO_BALANCE:
        break;
      default:
        // let us store it inside the OfflineContainer table
        List<Entity> entityList = new ArrayList<>();
        // The OfflineContainer row is keyed by playlistId; the same container-type value is passed
        // here and to showNoLicenseContainerMessage.
        entityList.add(new OfflineContainer(playlistId, "2"));
        this.entityController.storeEntity(entityList, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
        // The flag is set right after storing, so a second tap unmarks without waiting for
        // checkIfMarkedForOffline.
        isMarkedForOffline = true;

        //Let's add it the downloads queue asap
        downloadsController.addEntityToDownloadQueue(playlist);

        if (imageViewActionDownloadPlaylist != null)
        {
          this.getActivity().runOnUiThread(() ->
          {
            imageViewActionDownloadPlaylist.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_download_selected));
          });
        }
        // Returning here skips the unavailable ticker that the other two cases fall through to.
        return;
    }

    //Let the user know that downloading is unavailable
    TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER_DOWNLOAD_UNAVAILABLE, null, null);
    this.tickerController.showTickerAlert(tickerShowAlertEvent);
  }

  /**
   * Removal is keyed by the playlist entity, so playlist must already be loaded.
   */
  private void unmarkForOffline()
  {
    //let us remove it from the OfflineContainer table
    this.entityController.removeEntity(playlist, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
    //make sure to unmark the container
    isMarkedForOffline = false;
  }


  /**
   * Toggles edit mode. Entering it snapshots the track list and swaps the name label for an
   * EditText. Leaving it sends the new name, the old name, the new order, the snapshot and the
   * order-changed flag to updatePlaylist. Guests are stopped before anything changes.
   */
  private void enableEditMode()
  {
    if (this.userController.isGuestUser())
    {
      TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null);
      tickerController.showTickerAlert(tickerShowAlertEvent);
      return;
    }

    editModeActive = !editModeActive;
    // The adapter receives the new mode before the UI-thread refresh below redraws every row.
    playlistAdapter.setEditModeActive(editModeActive);

    if(editModeActive)
    {
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_P_EDIT, null, 0);
    }
    else
    {
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_P_SAVE, null, 0);
    }

    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() ->
      {
        playlistAdapter.notifyDataSetChanged();
        if(editModeActive)
        {
          // Reset on entry, so only drags made during this edit session count as a reorder.
          hasTrackOrderChanged = false;
          textViewPlaylistName.setVisibility(View.GONE);
          editTextViewPlaylistName.setVisibility(View.VISIBLE);
          editTextViewPlaylistName.setText(textViewPlaylistName.getText());

          // The snapshot is a separate list holding the same track objects, so later swaps in
          // playlistItemsList leave its order intact.
          playlist_track_holder.clear();
          playlist_track_holder.addAll(playlistItemsList);

          editTextViewPlaylistName.requestFocus();
          playlistFragmentListener.showSoftKeyboard(editTextViewPlaylistName);
          imageViewActionEdit.setImageResource(R.drawable.ic_done_black_24dp);

          ConstraintSet constraintSet = new ConstraintSet();
          constraintSet.clone(constraintLayoutHeader);
          // The info overlay's top edge follows whichever name view is visible: the EditText while
          // editing, the TextView otherwise.
          constraintSet.connect(R.id.imageViewInfoOverlay, ConstraintSet.TOP, R.id.editTextViewPlaylistName, ConstraintSet.TOP, 0);
          constraintSet.applyTo(constraintLayoutHeader);
        }
        else
        {
          textViewPlaylistName.setVisibility(View.VISIBLE);
          editTextViewPlaylistName.setVisibility(View.GONE);
          // The old name is read from textViewPlaylistName before the next line overwrites it with
          // the edited text; reversing these two lines would send the new name twice.
          playlistController.updatePlaylist (String.valueOf(playlistId), String.valueOf(editTextViewPlaylistName.getText()), String.valueOf(textViewPlaylistName.getText()), playlistItemsList, playlist_track_holder, hasTrackOrderChanged);
          textViewPlaylistName.setText(editTextViewPlaylistName.getText());

          playlistFragmentListener.hideKeyboard();
          imageViewActionEdit.setImageResource(R.drawable.ic_create_black_24dp);

          ConstraintSet constraintSet = new ConstraintSet();
          constraintSet.clone(constraintLayoutHeader);
          constraintSet.connect(R.id.imageViewInfoOverlay, ConstraintSet.TOP, R.id.textViewPlaylistName, ConstraintSet.TOP, 0);
          constraintSet.applyTo(constraintLayoutHeader);
        }
      });
    }
  }

  /**
   * Rows and header text are refreshed on resume, and the offline mark is checked again because it
   * may have changed on another screen.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    // The host sets up its own views for this screen before the header is refilled.
    playlistFragmentListener.setupViews();

    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() ->
      {
        playlistAdapter.notifyDataSetChanged();
        setupInfo();
      });
    }

    checkIfMarkedForOffline();
  }

  /**
   * Both branches show playlist.getTitle() in the name view and the toolbar; the EditText check
   * only chooses where the toolbar string is read from. playlist must be non-null.
   */
  private void updateName()
  {
    if(editTextViewPlaylistName.getText() != null && editTextViewPlaylistName.getText().length() > 0)
    {
      textViewPlaylistName.setText(playlist.getTitle());
      playlistFragmentListener.setToolbarTitle(String.valueOf(playlist.getTitle()));
    }
    else
    {
      textViewPlaylistName.setText(playlist.getTitle());
      playlistFragmentListener.setToolbarTitle(String.valueOf(textViewPlaylistName.getText()));
    }
  }

  /**
   * Fills the header from the loaded playlist. Nothing happens while playlist is null, and any
   * exception from a missing count or duration is swallowed.
   */
  private void setupInfo()
  {
    try
    {
      if(this.playlist != null)
      {
        playlistFragmentListener.setToolbarTitle(this.playlist.getTitle());
        updateName();
        textViewPlaylistUserName.setText(playlist.getUsername());

        // Stats read "count, duration", each formatted by FormatUtils.formatCount with its own
        // format code.
        textViewPlaylistStats.setText(String.format("%s, %s", FormatUtils.formatCount(context.getResources(), this.playlist.getPlaylistItemsCount().intValue(), 1), FormatUtils.formatCount(context.getResources(), this.playlist.getDuration().intValue(), 5)));
        textViewPlaylistName.setSelected(true);
      }
    }
    catch (Exception e){ }
  }

  /**
   * Returns a fixed identifier for this screen to the base class.
   */
  @Override
  public int getActiveId()
  {
    return 4;
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    // Pairs with the register call in onCreateView, so events stop only when the fragment is
    // destroyed, not when its view is.
    eventBus.unregister(this);
    super.onDestroy();
  }

  /**
   * First step of the load chain. It clears the list, reads the local playlist record and fills
   * the header, then always moves on to getPlaylistTracks, whether the record was found, was
   * missing or the query failed.
   */
  private void getPlaylist()
  {
    try
    {
      // Clearing here means a reload from PlaylistUpdatedEvent starts from an empty list before
      // the local tracks arrive.
      playlistItemsList.clear();
      this.entityController.getPlaylists(playlistId).mapToList(Playlist.MAPPER).
          subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .subscribe(new Subscriber<List<Playlist>>()
          {
            @Override
            public void onCompleted()
            {
              // Runs from onNext or from the source. playlist may still be null when nothing is
              // stored locally, in which case only the track load runs.
              if (playlist != null)
              {
                playlistFragmentListener.setLastKnownAccessedEntity(playlist);
                if (playlist != null)
                {
                  if (getActivity() != null)
                  {
                    getActivity().runOnUiThread(() ->
                    {
                      playlistFragmentListener.setToolbarTitle(playlist.getTitle());
                      updateName();
                      textViewPlaylistUserName.setText(playlist.getUsername());

                      textViewPlaylistStats.setText(String.format("%s, %s", FormatUtils.formatCount(context.getResources(), playlist.getPlaylistItemsCount().intValue(), 1), FormatUtils.formatCount(context.getResources(), playlist.getDuration().intValue(), 5)));
                      textViewPlaylistName.setSelected(true);
                    });
                  }
                }
              }
              // The next step starts before unsubscribe, so the chain continues even though this
              // query's subscription ends.
              getPlaylistTracks();
              unsubscribe();
            }

            @Override
            public void onError(java.lang.Throwable e)
            {
              getPlaylistTracks();
            }

            @Override
            public void onNext(List<Playlist> playlists)
            {
              // An empty result leaves playlist as it was, which is null on first open; the API
              // step fills it later.
              if (playlists.size() > 0)
              {
                playlist = playlists.get(0);
              }

              onCompleted();
            }
          });
    }
    catch (Exception e){ }
  }

  /**
   * Reads the stored comma-separated track ids for this playlist, loads those tracks and rebuilds
   * playlistItemsList in stored order. Every path then calls getPlaylistFromApi: an error in
   * either query, or completion of the track query.
   */
  private void getPlaylistTracks()
  {
    this.entityController.getPlaylistContainerTracks(playlistId).mapToList(ContainerTracks.MAPPER).
        subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<ContainerTracks>>()
        {
          @Override
          public void onCompleted()
          {
              unsubscribe();
          }

          @Override
          public void onError(java.lang.Throwable e)
          {
            getPlaylistFromApi();
          }

          @Override
          public void onNext(List<ContainerTracks> containerTracksList)
          {
            // An empty container list makes get(0) throw; RxJava passes that to onError above, so
            // the API load still runs.
            entityController.getTracks(FormatUtils.commaSeperatedStringToList(containerTracksList.get(0).getTrack_ids())).mapToList(Track.MAPPER).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Track>>()
                {
                  @Override
                  public void onCompleted()
                  {
                    // The API fetch is always made after the local tracks, so local data shows
                    // first and the server copy replaces it.
                    getPlaylistFromApi();
                    setupArt();
                    unsubscribe();
                  }

                  @Override
                  public void onError(java.lang.Throwable e)
                  {
                    getPlaylistFromApi();
                  }

                  @Override
                  public void onNext(List<Track> tracks)
                  {
                    // The id list is parsed again here, because the track query may return rows in
                    // a different order from the stored id list.
                    List<String> rawTrackIds = new ArrayList<>();
                    rawTrackIds.addAll(FormatUtils.commaSeperatedStringToList(containerTracksList.get(0).getTrack_ids()));

                    playlistItemsList.clear();
                    List<Entity> foundTracks = new ArrayList<>();
                    List<String> foundTrackIds = new ArrayList<>();
                    foundTracks.addAll(tracks);
                    // foundTrackIds runs parallel to foundTracks, so indexOf on an id gives the
                    // index of its track object.
                    for (Entity track : foundTracks)
                    {
                      foundTrackIds.add(((Track)track).getTrackId()+"");
                    }

                    // keep the stored order of the playlist's track ids
                    for (String id: rawTrackIds)
                    {
                      // Example: stored ids "30,10,20" with tracks returned as 10, 20, 30 give the
                      // list 30, 10, 20. An id with no stored track is skipped. A repeated id adds
                      // the same track object again, because indexOf finds the first match.
                      if(foundTrackIds.contains(id))
                      {
                        ((List)playlistItemsList).add(foundTracks.get(foundTrackIds.indexOf(id)));
                      }
                    }

                    // Rebuilding the list triggers the API step through onCompleted.
                    onCompleted();
                  }
                });
            // Unsubscribes the container query once the track query has started; the inner
            // subscription keeps running on its own.
            onCompleted();
          }
        });
  }

  /**
   * Final step of the load chain. It shows a loading row, fetches the playlist from the API,
   * replaces the in-memory playlist and tracks, then rebuilds the adapter. On failure it falls
   * back to whatever the local load found.
   */
  private void getPlaylistFromApi()
  {
    // The loading row stays until onCompleted or onError removes it.
    playlistAdapter.add("LOADING_INITIAL");

    this.apiUrlGenerator.PlaylistsAPI().getDetails(playlistId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<PlaylistResponse>()
        {
          @Override
          public void onCompleted()
          {
            playlistAdapter.removeLoadingRow();
            List<Entity> entities = new ArrayList<>();
            // With no tracks from either source, the adapter shows the empty-playlist state
            // instead of rows.
            if (playlistItemsList.isEmpty())
            {
              playlistAdapter.add(AdapterStates.EMPTY_PLAYLIST);
            }
            else
            {
              // A shuffle row is added only when more than one track is present and more than one
              // is streamable. For example, 3 tracks with 2 streamable give [ShufflePlay, t1, t2,
              // t3], while 2 tracks with 1 streamable give just the two tracks.
              if (playlistItemsList.size() > 1 && playlistFragmentListener.getStreamableTracksCount(playlistItemsList) > 1)
              {
                entities.add(new ShufflePlay());
              }
              entities.addAll(playlistItemsList);
              playlistAdapter.addAll(entities);
              scrollToActiveTrack();

              // The tracks and their joined id order are stored, so the next open can rebuild the
              // same order in getPlaylistTracks without the API.
              entityController.storeEntity(playlistItemsList, SimfyConstants.STORAGE_TYPE.ENTITY);

              List<String> tracks = new ArrayList<>();
              for (int i = 0; i < playlistItemsList.size(); i++)
              {
                // Each item is cast to Track, so playlistItemsList must hold only tracks.
                tracks.add(String.valueOf(((Track) playlistItemsList.get(i)).getTrackId()));
              }

              ContainerTracks containerTracks = new ContainerTracks(playlistId, context.getString(R.string.container_type_playlist), FormatUtils.commaSeperate(tracks));
              List<Entity> containerList = new ArrayList<>();
              containerList.add(containerTracks);
              entityController.storeEntity(containerList, SimfyConstants.STORAGE_TYPE.ENTITY);
            }

            // Art and actions are rerun because playlist may have changed, or been loaded for the
            // first time, in onNext.
            setupArt();
            setupActions();

            if (getActivity() != null)
            {
              ((BaseActivity)getActivity()).checkMarkedForOfflineContainers();
              // Other screens learn the playlist was synced; the event is posted only while an
              // activity is attached.
              eventBus.post(new PlaylistSyncedEvent());
            }

            unsubscribe();
          }

          // Nothing is stored on failure. With no local tracks, the adapter shows the error state
          // and the host shows a connection popup; otherwise the locally loaded tracks are shown.
          @Override
          public void onError(java.lang.Throwable e)
          {
            playlistAdapter.removeLoadingRow();
            List<Entity> entities = new ArrayList<>();
            if(playlistItemsList.isEmpty())
            {
              playlistAdapter.add(AdapterStates.ERROR_CONTAINER);
              playlistFragmentListener.showConnectionErrorPopup("playlist");
            }
            else
            {
              if (playlistItemsList.size() > 1 && playlistFragmentListener.getStreamableTracksCount(playlistItemsList) > 1)
              {
                entities.add(new ShufflePlay());
              }
              entities.addAll(playlistItemsList);
              playlistAdapter.addAll(entities);
              scrollToActiveTrack();
            }
          }

          @Override
          public void onNext(PlaylistResponse playlistResponse)
          {
            // The server record replaces the local one and is stored at once, so later local reads
            // see it.
            playlist = playlistResponse.getPlaylist();

            List<Entity> entities = new ArrayList<>();
            entities.add(playlist);
            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
            playlistFragmentListener.setLastKnownAccessedEntity(playlist);

            playlistFragmentListener.setToolbarTitle(playlist.getTitle());
            updateName();
            textViewPlaylistUserName.setText(playlist.getUsername());

            textViewPlaylistStats.setText(String.format("%s, %s",
                  FormatUtils.formatCount(context.getResources(), playlist.getPlaylistItemsCount().intValue(), 1),
                  FormatUtils.formatCount(context.getResources(), playlist.getDuration().intValue(), 5)));

            textViewPlaylistName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textViewPlaylistName.setSingleLine(true);
            textViewPlaylistName.setSelected(true);

            // An empty server list keeps the locally loaded tracks rather than clearing them.
            if (!playlist.getPlaylistItems().isEmpty())
            {
              playlistItemsList.clear();
              playlistItemsList.addAll(playlist.getPlaylistItems());
            }

            // onCompleted is called by hand, so the adapter is rebuilt right after this first
            // response.
            onCompleted();
          }
        });
  }

  /**
   * A custom cover is shown alone through target. Without one, a four-tile mosaic is built from
   * the playlist's four album thumbnails.
   */
  private void setupArt()
  {
    if (imageController.doesPlaylistHaveCustomCover(playlist))
    {
      imageViewPlaylistArt.setVisibility(View.VISIBLE);
      imageViewPlaylistArt1.setVisibility(View.GONE);
      imageViewPlaylistArt2.setVisibility(View.GONE);
      imageViewPlaylistArt3.setVisibility(View.GONE);
      imageViewPlaylistArt4.setVisibility(View.GONE);

      String artUrl = imageController.getImageUrl(playlist, ImageSize.GRID);

      setupArt1(artUrl);
    }
    else
    {
      imageViewPlaylistArt.setVisibility(View.GONE);
      imageViewPlaylistArt1.setVisibility(View.VISIBLE);
      imageViewPlaylistArt2.setVisibility(View.VISIBLE);
      imageViewPlaylistArt3.setVisibility(View.VISIBLE);
      imageViewPlaylistArt4.setVisibility(View.VISIBLE);

      // Needs a loaded playlist; the four URLs come from its album thumbnails.
      setupArt4Plus(playlist.getImage80x80Album1(), playlist.getImage80x80Album2(),
          playlist.getImage80x80Album3(), playlist.getImage80x80Album4());
    }
  }

  /**
   * Uses the same placeholder for loading and error. Glide hands the placeholder to
   * target.onLoadStarted, which casts it to BitmapDrawable for the background blur.
   */
  private void setupArt1(String artUrl)
  {
    Glide.with(context).load(artUrl).placeholder(R.drawable.placeholder_playlist)
        .error(R.drawable.placeholder_playlist)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(target);
  }

  /**
   * Only the first tile goes through target2, so the header background follows the first album
   * image; the other three load straight into their views.
   */
  private void setupArt4Plus(String art1, String art2, String art3, String art4)
  {
    Glide.with(context).load(art1).placeholder(R.drawable.placeholder_album).error(R.drawable.placeholder_album)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(target2);
    Glide.with(context).load(art2).placeholder(R.drawable.placeholder_album).error(R.drawable.placeholder_album)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(imageViewPlaylistArt2);
    Glide.with(context).load(art3).placeholder(R.drawable.placeholder_album).error(R.drawable.placeholder_album)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(imageViewPlaylistArt3);
    Glide.with(context).load(art4).placeholder(R.drawable.placeholder_album).error(R.drawable.placeholder_album)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(imageViewPlaylistArt4);
  }

  /**
   * Dismisses the host's deep-link dialog. For users who are not guests, it removes the four
   * deep-link preferences so later deep-link id checks no longer match; guests keep them.
   */
  private void clearDeeplink()
  {
    playlistFragmentListener.dismissDeeplinkingDialog();

    if (!userController.getUser().getSubscriptionType().equals(context.getString(R.string.subscription_name_guest)))
    {
      // Each key is removed with its own editor and apply, so the removals are written separately.
      sharedPreferences.edit().remove(context.getString(R.string.preference_should_deep_link)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_type)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_id)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_album_id)).apply();
    }
  }

  /**
   * Refreshes the adapter rows for one track id on the UI thread; the adapter matches by that id
   * string.
   */
  private void updateTrackUI(String entityId)
  {
    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() ->
      {
        playlistAdapter.updateTrack(entityId);
      });
    }
  }

  /**
   * Drag-only reordering: swipe is never enabled, and drag is allowed only in edit mode.
   */
  private ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback()
  {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
      // Returning 0 outside edit mode disables both drag and swipe for every row.
      if (editModeActive)
      {
        // A drag can move in all four directions, so both list and grid-style moves are accepted.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,ItemTouchHelper.END|ItemTouchHelper.START|ItemTouchHelper.DOWN|ItemTouchHelper.UP);
      }
      else
      {
        return 0;
      }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir)
    {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolderFrom, RecyclerView.ViewHolder viewHolderTo)
    {
      try
      {
        // the shuffle row is not part of the track list, so shift the positions
        if(playlistAdapter.getItems().get(0) instanceof ShufflePlay)
        {
          // The adapter's first row is the ShufflePlay entry, so adapter positions are shifted by
          // one to reach list indexes. For example, moving adapter row 1 to row 2 in [Shuffle, A,
          // B, C] swaps list indexes 0 and 1.
          Collections.swap(playlistItemsList, viewHolderFrom.getAdapterPosition()-1, viewHolderTo.getAdapterPosition()-1);
        }
        else
        {
          Collections.swap(playlistItemsList, viewHolderFrom.getAdapterPosition(), viewHolderTo.getAdapterPosition());
        }

        if (getActivity() != null)
        {
          // The adapter swaps at raw adapter positions, because its own list includes the shuffle
          // row.
          playlistAdapter.swap(viewHolderFrom.getAdapterPosition(), viewHolderTo.getAdapterPosition());
        }
        // Marks the order as changed, so leaving edit mode sends the new order to updatePlaylist.
        hasTrackOrderChanged = true;
      }
      catch (IndexOutOfBoundsException e)
      {
        // A position outside either list is logged, and that move changes nothing further.
        SimfyUtils.logExeption("PlaylistFragment", e);
      }
      // Returning true lets the drag go on to the next row.
      return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
      super.clearView(recyclerView, viewHolder);
    }
  };

  public void scrollToActiveTrack()
  {
  }

  //region EVENTBUS METHODS

  @Subscribe
  public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent)
  {
    // Only track events refresh a row; changes to other entity types are ignored here.
    if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK)
    {
      updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
    }
  }

  @Subscribe
  public void onMessageEvent(TrackDownloadProgressStateChangedEvent trackDownloadProgressStateChangedEvent)
  {
    // The event's track is recorded as the current download before the null check, so a null track
    // is recorded too.
    downloadsController.setCurrentDownloadingTrack(trackDownloadProgressStateChangedEvent.getTrack());
    if (trackDownloadProgressStateChangedEvent.getTrack() != null)
    {
      updateTrackUI(Long.toString(trackDownloadProgressStateChangedEvent.getTrack().getTrackId()));
    }
  }

  @Subscribe
  public void onMessageEvent(TrackChangedEvent event)
  {
    // Redraws all rows so the row of the newly playing track updates.
    playlistAdapter.notifyDataSetChanged();
    scrollToActiveTrack();
  }

  @Subscribe
  public void onMessageEvent(FavouriteStateChangedEvent event)
  {
    // A track event refreshes its row. An event for any playlist, not only this one, reruns
    // setupActions, which queries the followed state again.
    if (event.getEntity() instanceof Track)
    {
      updateTrackUI("" + ((Track) event.getEntity()).getTrackId());
    }
    else if (event.getEntity() instanceof Playlist)
    {
      setupActions();
    }
  }

  @Subscribe
  public void onMessageEvent(PlaylistUpdatedEvent playlistUpdatedEvent)
  {
    // Reruns the whole local-then-API load on the UI thread.
    if(getActivity() != null)
    {
      this.getActivity().runOnUiThread(this::getPlaylist);
    }
  }

  @Subscribe
  public void onMessageEvent(RemoveTrackFromPlaylistEvent removeTrackFromPlaylistEvent)
  {
    // Finds the index of the removed track. The loop keeps going after a match, so the last
    // matching index wins. With no match the index stays -1, remove throws and the exception is
    // swallowed, so the list is unchanged but the adapter is still rebuilt.
    getActivity().runOnUiThread(() ->
    {
      int itemToRemove = -1;
      for (int i = 0; i < playlistItemsList.size(); i++)
      {
        if (((Track) playlistItemsList.get(i)).getTrackId() == (removeTrackFromPlaylistEvent.getTrack().getTrackId()))
        {
          itemToRemove = i;
        }
      }
      try
      {
        playlistItemsList.remove(itemToRemove);
      }
      catch (Exception e){}

      List<Entity> entities = new ArrayList<>();
      if (playlistItemsList.size() > 1 && playlistFragmentListener.getStreamableTracksCount(playlistItemsList) > 1)
      {
        entities.add(new ShufflePlay());
      }
      entities.addAll(playlistItemsList);
      playlistAdapter.addAll(entities);
      scrollToActiveTrack();
    });
  }

  @Subscribe
  public void onMessageEvent(PlaylistResetToDefaultEvent playlistResetToDefaultEvent)
  {
    // Restores the order captured when edit mode started, and rebuilds the adapter with a shuffle
    // row under the same rule as the other rebuilds.
    getActivity().runOnUiThread(() ->
    {
      playlistItemsList.clear();
      playlistItemsList.addAll(playlist_track_holder);

      List<Entity> entities = new ArrayList<>();
      if (playlistItemsList.size() > 1 && playlistFragmentListener.getStreamableTracksCount(playlistItemsList) > 1)
      {
        entities.add(new ShufflePlay());
      }
      entities.addAll(playlist_track_holder);
      playlistAdapter.addAll(entities);
      scrollToActiveTrack();
    });
  }

  @Subscribe
  public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyricsToggledEvent)
  {
    if (getActivity() != null)
    {
      // Redraws all rows so explicit-content markers follow the new setting.
      getActivity().runOnUiThread(() ->
      {
        playlistAdapter.notifyDataSetChanged();
      });
    }
  }

  @Subscribe
  public void onMessageEvent(OfflineContentClearedEvent offlineContentClearedEvent)
  {
    // Offline content was cleared, so the buttons and the follow state are rebuilt.
    setupActions();
  }

  @Subscribe
  public void onMessageEvent(PlaybackStateChangedEvent playbackStateChangedEvent)
  {
    // Redraws all rows so play-state indicators update.
    getActivity().runOnUiThread(() ->
    {
      playlistAdapter.notifyDataSetChanged();
    });
  }

  //endregion

  public interface PlaylistFragmentListener
  {
    void                        updateIndicators                   (Object entity, ImageView indicatorDownload, ImageView indicatorLicensed, ImageView indicatorStar, ImageView indicatorVideo, ImageView indicatorCloudPlus, ImageView indicatorExplicit, ProgressBar progressBarDownload, ImageView indicatorDownloadComplete);
    void                        removeDownloads                    (Entity entity);
    void                        showAddToDialog                   (Object entity, boolean isDownloadedContainerOrExternalPlaylist);
    /**
     * Called with the same container-type value that markForOffline stores in OfflineContainer.
     */
    void                        showNoLicenseContainerMessage      (int containerType);
    /**
     * Receives either the deep-link username or the playlist owner's username.
     */
    void                        showProfileFragment                (String userName);
    void                        showConnectionErrorPopup           (String errorMessage);
    void                        showSoftKeyboard                   (View view);
    void                        showExplicitPopup                  ();
    /**
     * Used as a gate: more than one streamable track adds the shuffle row, and at least one allows
     * marking for offline.
     */
    int                         getStreamableTracksCount           (List<Entity> entities);
    /**
     * Called whenever a playlist is loaded, locally or from the API.
     */
    void                        setLastKnownAccessedEntity         (Entity entity);
    void                        showMoreOptionsDialog              (Entity entity, MoreOptionsType moreOptionsType);
    void                        showLicenseExpiredPopup             ();
    void                        setToolbarTitle                     (String title);
    void                        setupViews                          ();
    void                        dismissDeeplinkingDialog            ();
    void                        showBrokenTrackAlertPopup           (Entity track);
    void                        hideKeyboard                        ();
  }
}
