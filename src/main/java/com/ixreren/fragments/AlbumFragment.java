/*
 * Builds an album page. The album details are fetched through the API on an IO thread, and the
 * album, its tracks and their order are stored. If the request fails, the page is rebuilt from
 * that stored copy. The header, track list and action buttons are then filled on the main thread.
 * Favourite and offline states are looked up in entity storage and looked up again when event bus
 * messages arrive. Call order matters: onCreateView injects dependencies and reads the arguments,
 * onViewCreated creates the adapter and starts loading, and onResume depends on that adapter
 * already existing.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixreren.adapters.AlbumAdapter;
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
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.track.Track;
import com.ixreren.util.BlurBitmap;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecoration;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Album page: header with art, name, artist and stats, the actions view artist, add to, favourite
 * and download, and the album's tracks. The hosting activity must implement AlbumFragmentListener.
 */
public class AlbumFragment extends SimfyFragment
{
  /**
   * Keys under which callers put the album id and art URL in the fragment arguments.
   */
  public static String strALBUM_ID = "album_id", strALBUM_ART_URL = "album_art_url";
  /**
   * Both are read from the arguments in onCreateView. The art URL may be null there; showAlbum
   * then fills it from the loaded album, and once it is set the art is not loaded again.
   */
  private String ALBUM_ID, ALBUM_ART_URL;
  /**
   * ButterKnife binds these views in onCreateView from the album layout.
   */
  @BindView(R.id.rvAlbumTracks) RecyclerView rvAlbumTracks;
  @BindView(R.id.imageViewAlbumBackground) ImageView imageViewAlbumBackground;
  @BindView(R.id.imageViewAlbumArt) ImageView imageViewAlbumArt;
  @BindView(R.id.imageViewActionDownloadAlbum) ImageView imageViewActionDownloadAlbum;
  @BindView(R.id.imageViewActionViewArtist) ImageView imageViewActionArtist;
  @BindView(R.id.imageViewActionAddTo) ImageView imageViewActionAddTo;
  @BindView(R.id.imageViewActionFavouriteAlbum) ImageView imageViewActionFavouriteAlbum;
  @BindView(R.id.textViewArtistName) TextView textViewArtistName;
  @BindView(R.id.textViewAlbumName) TextView textViewAlbumName;
  @BindView(R.id.textViewAlbumStats) TextView textViewAlbumStats;
  /**
   * This adapter is created anew in onViewCreated, so it belongs to the current view.
   */
  AlbumAdapter albumAdapter;
  AlbumFragmentListener albumFragmentListener;
  Album album;
  /**
   * Holds the album's tracks in display order. A network or stored load replaces the whole list,
   * and the shuffle rule and the download action both count streamable tracks in it.
   */
  List<Entity> albumTracksList;
  /**
   * Caches the MARKED_FOR_OFFLINE lookup and decides whether a download tap removes or queues. It
   * is false until the first lookup returns, so an early tap queues.
   */
  private boolean isMarkedForOffline;

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    try
    {
      // The hosting activity has to implement the listener; otherwise the cast fails and is
      // rethrown with a readable message.
      albumFragmentListener = (AlbumFragmentListener) context;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(context.toString() + " must implement AlbumFragmentListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without this call onCreateOptionsMenu is never invoked.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    // If anything throws while the menu is being built, the exception is swallowed and the menu
    // keeps whatever had been added so far.
    try
    {
      // As on the playlist page: no menu while a deep link is pending or for guests, and no cast
      // button for prepaid subscribers.
      if (!sharedPreferences.getBoolean(context.getString(R.string.preference_should_deep_link), false)
          && !userController.getUser().getSubscriptionType().equals(getString(R.string.subscription_name_guest)))
      {
        if (getActivity() != null)
        {
          // getMainMenu supplies the menu resource that is inflated here.
          inflater.inflate((((BaseActivity) getActivity()).getMainMenu()), menu);
        }
        if (!this.userController.checkSubscription(SubscriptionType.PREPAID))
        {
          // getActivity is not null-checked on this line; if it is null, the outer catch absorbs
          // the failure.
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
    View view = inflater.inflate(R.layout.album, container, false);
    ButterKnife.bind(this, view);
    // Injection happens before any inherited controller or eventBus is used below.
    MyApplication.getApplicationComponent().inject(this);
    try
    {
      // EventBus throws EventBusException when an object is registered twice. Registration lasts
      // until onDestroy, so a view recreated from the back stack would register again; the
      // exception is ignored for that reason.
      eventBus.register(this);
    }
    catch (EventBusException ebe){}

    // The fragment must be created with arguments, because a null bundle would throw here.
    Bundle data = getArguments();
    ALBUM_ID = data.getString(strALBUM_ID, null);
    ALBUM_ART_URL = data.getString(strALBUM_ART_URL, null);
    // ViewController.showAlbum(fm, albumId) passes no art URL; the art then follows the loaded album.
    if (ALBUM_ART_URL != null)
    {
      setupArt(ALBUM_ART_URL);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    albumFragmentListener.setupViews();

    albumTracksList = new ArrayList<>();

    rvAlbumTracks.setHasFixedSize(true);
    rvAlbumTracks.addItemDecoration(new SimpleDividerItemDecoration(context));
    // The adapter gets the listener so that its rows can reach the activity's dialogs and
    // indicators.
    albumAdapter = new AlbumAdapter();
    albumAdapter.setContext(context);
    albumAdapter.setAlbumFragmentListener(albumFragmentListener);
    rvAlbumTracks.setAdapter(albumAdapter);
    rvAlbumTracks.setLayoutManager(new LinearLayoutManager(context));

    // A track deep link stores the track id and its album id; an album deep link only the id.
    String deeplinkId = String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_id), -1));
    // The stored values are longs, and -1 marks a missing one. For example, if the stored deep
    // link album id is 42 and ALBUM_ID is "42", the deep-linked track id is highlighted and the
    // link is cleared. If instead the plain deep link id equals ALBUM_ID, it was an album link and
    // is only cleared.
    if (String.valueOf(sharedPreferences.getLong(context.getString(R.string.preference_deep_link_album_id), -1)).equals(ALBUM_ID))
    {
      albumAdapter.setDeeplinkedTrackId(deeplinkId);
      clearDeeplink();
    }
    else if (deeplinkId.equals(ALBUM_ID))
    {
      clearDeeplink();
    }

    // This runs after the adapter is set, because getAlbum first adds a loading row to it.
    getAlbum();

    textViewAlbumName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    textViewAlbumName.setSingleLine(true);
    // A marquee only scrolls while its view is selected.
    textViewAlbumName.setSelected(true);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    albumFragmentListener.setupViews();
    // Rows are redrawn in case playback, download or favourite state changed while the page was
    // hidden.
    albumAdapter.notifyDataSetChanged();
    if (album != null)
    {
      albumFragmentListener.setToolbarTitle(album.getTitle());
    }
    // The lookup uses ALBUM_ID rather than album, so it also works before the album has loaded.
    checkIfMarkedForOffline();
  }

  @Override
  public void onDestroy()
  {
    // Unregistering here pairs with registering in onCreateView, so events can still arrive while
    // the page sits on the back stack without a view.
    eventBus.unregister(this);
    super.onDestroy();
  }

  @Override
  public int getActiveId()
  {
    return 3;
  }

  private void getAlbum()
  {
    // This loading row is removed by showAlbum, or by the stored-load error path if both loads
    // fail.
    albumAdapter.add("LOADING_INITIAL");

    // The request runs on an IO thread and its callbacks come back on the main thread, where the
    // views can be touched.
    this.apiUrlGenerator.AlbumsAPI().getAlbumDetails(ALBUM_ID)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<AlbumResponse>()
        {
          @Override
          public void onCompleted()
          {
            unsubscribe();
          }

          @Override
          public void onError(java.lang.Throwable e)
          {
            // Offline, or the request failed: show what was stored when the album was last seen.
            getStoredAlbum();
          }

          @Override
          public void onNext(AlbumResponse albumResponse)
          {
            // The album field is replaced, and its tracks are copied into the shared list.
            album = albumResponse.getAlbum();
            albumTracksList.clear();
            albumTracksList.addAll(album.getTracks());

            // The album, its tracks and their order are stored, so getStoredAlbum can rebuild the
            // page offline.
            List<Entity> entities = new ArrayList<>();
            entities.add(album);
            // The album row is stored so that getStoredAlbum can later find it through
            // getAlbums(ALBUM_ID).
            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
            entityController.storeEntity(albumTracksList, SimfyConstants.STORAGE_TYPE.ENTITY);
            List<String> trackIds = new ArrayList<>();
            for (Entity track : albumTracksList)
            {
              // Every element of album.getTracks() must be a Track, or this cast throws inside
              // onNext.
              trackIds.add(String.valueOf(((Track) track).getTrackId()));
            }
            List<Entity> containerList = new ArrayList<>();
            // The container row records the album's track ids, joined by FormatUtils.commaSeperate
            // in album order. getAlbumContainerTracks reads that row back to restore the order.
            containerList.add(new ContainerTracks(ALBUM_ID, context.getString(R.string.container_type_album), FormatUtils.commaSeperate(trackIds)));
            entityController.storeEntity(containerList, SimfyConstants.STORAGE_TYPE.ENTITY);

            showAlbum();
          }
        });
  }

  private void getStoredAlbum()
  {
    // take(1) turns each storage query into a single snapshot. Without it the queries would keep
    // emitting as storage changes, and zip and flatMap would not complete.
    Observable<List<Album>> albums = entityController.getAlbums(ALBUM_ID).mapToList(Album.MAPPER).take(1);
    // If no container row is stored, get(0) throws, and the subscriber's onError shows the error
    // row and popup.
    Observable<List<String>> trackIds = entityController.getAlbumContainerTracks(ALBUM_ID).mapToList(ContainerTracks.MAPPER).take(1)
        .map(containerTracks -> FormatUtils.commaSeperatedStringToList(containerTracks.get(0).getTrack_ids()));
    // zip pairs the first album snapshot with the id list. When no album row is stored, album
    // keeps its old value, which is null on a first load.
    Observable.zip(albums, trackIds, (albumList, ids) ->
        {
          if (!albumList.isEmpty())
          {
            album = albumList.get(0);
          }
          return ids;
        })
        .flatMap(ids -> entityController.getTracks(ids).mapToList(Track.MAPPER).take(1),
            (ids, tracks) ->
            {
              // The stored track ids keep the album order; ids with no stored track are dropped.
              List<Entity> ordered = new ArrayList<>();
              // This matches every id against every track. For example, ids [5, 2] with tracks
              // returned as [2, 5] give [5, 2], and an id with no stored track is skipped.
              for (String id : ids)
              {
                for (Track track : tracks)
                {
                  if (String.valueOf(track.getTrackId()).equals(id))
                  {
                    ordered.add(track);
                    break;
                  }
                }
              }
              return ordered;
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Entity>>()
        {
          @Override
          public void onCompleted()
          {
            unsubscribe();
          }

          @Override
          public void onError(java.lang.Throwable e)
          {
            // This path is reached only when the network load and the stored load have both
            // failed.
            albumAdapter.removeLoadingRow();
            albumAdapter.add(AdapterStates.ERROR_CONTAINER);
            albumFragmentListener.showConnectionErrorPopup("album");
          }

          @Override
          public void onNext(List<Entity> tracks)
          {
            albumTracksList.clear();
            albumTracksList.addAll(tracks);
            // The stored tracks go through the same showAlbum path as a network load.
            showAlbum();
          }
        });
  }

  private void showAlbum()
  {
    // The loading row has to go before the rows are appended, or it would stay at the top of the
    // list.
    albumAdapter.removeLoadingRow();
    List<Object> items = new ArrayList<>();
    if (albumTracksList.isEmpty())
    {
      // An album with no tracks shows one EMPTY_ALBUM marker row instead of an empty list.
      items.add(AdapterStates.EMPTY_ALBUM);
    }
    else
    {
      // Same rule as the other container pages: shuffle only with two or more streamable tracks.
      if (albumTracksList.size() > 1 && albumFragmentListener.getStreamableTracksCount(albumTracksList) > 1)
      {
        items.add(new ShufflePlay());
      }
      items.addAll(albumTracksList);
    }
    albumAdapter.addAll(items);

    // A stored load without an album row still shows the tracks, but the header, toolbar and
    // actions stay unset.
    if (album == null)
    {
      return;
    }
    albumFragmentListener.setLastKnownAccessedEntity(album);
    albumFragmentListener.setToolbarTitle(album.getTitle());
    textViewAlbumName.setText(album.getTitle());
    textViewArtistName.setText(album.getArtistName());
    try
    {
      // If getLength fails to parse as an int, or anything else here throws, the stats fall back
      // to the track count alone.
      textViewAlbumStats.setText(String.format("%s, %s",
          FormatUtils.formatCount(context.getResources(), albumTracksList.size(), 1),
          FormatUtils.formatCount(context.getResources(), Integer.parseInt(album.getLength()), 5)));
    }
    catch (Exception e)
    {
      textViewAlbumStats.setText(FormatUtils.formatCount(context.getResources(), albumTracksList.size(), 1));
    }
    // Art is loaded here only when the arguments gave no URL.
    if (ALBUM_ART_URL == null)
    {
      ALBUM_ART_URL = imageController.getImageUrl(album, ImageSize.GRID);
      setupArt(ALBUM_ART_URL);
    }
    // Actions are wired only after album is known, because every handler reads it.
    setupActions();
  }

  private void setupArt(String artUrl)
  {
    // A custom target is used so that one loaded bitmap can feed both the art view and the blurred
    // background.
    SimpleTarget target = new SimpleTarget<GlideBitmapDrawable>()
    {
      @Override
      public void onLoadStarted(Drawable placeholder)
      {
        super.onLoadStarted(placeholder);
        imageViewAlbumArt.setImageDrawable(placeholder);
        // The placeholder drawable is expected to be a BitmapDrawable; any other kind would make
        // this cast throw.
        imageViewAlbumBackground.setImageBitmap(BlurBitmap.blurImage(context, ((BitmapDrawable) placeholder).getBitmap()));
      }

      @Override
      public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation glideAnimation)
      {
        try
        {
          imageViewAlbumArt.setImageBitmap(resource.getBitmap());
          // The background receives the loaded bitmap blurred twice. If setting the images fails,
          // the placeholder images stay.
          imageViewAlbumBackground.setImageBitmap(BlurBitmap.blurImage(context,
              BlurBitmap.blurImage(context, resource.getBitmap())));
        }
        catch (Exception e){}
      }
    };
    // The downloaded source image is cached on disk, and the same placeholder is used both while
    // loading and on error.
    Glide.with(context).load(artUrl).placeholder(R.drawable.placeholder_album)
        .error(R.drawable.placeholder_album)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(target);
  }

  private void setupActions()
  {
    // These handlers read the album field when tapped, so they see its value at that moment.
    imageViewActionArtist.setOnClickListener(v ->
    {
      viewController.showArtist(getActivity().getSupportFragmentManager(), album.getArtistId() + "", album.getArtistName());
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_ARTIST, null, 0);
    });
    imageViewActionAddTo.setOnClickListener(v ->
    {
      albumFragmentListener.showAddToDialog(album, false);
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_ADD_TO, null, 0);
    });
    imageViewActionDownloadAlbum.setOnClickListener(v -> actionDownload());
    setupFavourite();
    checkIfMarkedForOffline();
  }

  private void setupFavourite()
  {
    // getEntity takes a list of ids, so the single id is wrapped in one.
    List<String> singleitem = new ArrayList<>();
    singleitem.add(ALBUM_ID);
    entityController.getEntity(singleitem, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.FAVOURITE)
        .mapToList(Album.MAPPER).take(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(albums ->
        {
          if (imageViewActionFavouriteAlbum == null)
          {
            return;
          }
          // A row in FAVOURITE storage means favourited: a tap then unfavourites.
          boolean favourited = !albums.isEmpty();
          imageViewActionFavouriteAlbum.setColorFilter(ContextCompat.getColor(context,
              favourited ? R.color.artist_page_favourite_selected : R.color.artist_page_favourite_unselected));
          // The click listener is replaced on every lookup, and it captures favourited as it stood
          // then. A FavouriteStateChangedEvent for an album calls this method again, refreshing
          // both the colour and the action.
          imageViewActionFavouriteAlbum.setOnClickListener(v ->
          {
            if (favourited)
            {
              likingsController.unfavouriteEntity(album);
              analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_UNFAVOURITE, null, 0);
            }
            else
            {
              likingsController.favouriteEntity(album);
              analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_FAVOURITE, null, 0);
            }
          });
        }, throwable -> {});
  }

  private void checkIfMarkedForOffline()
  {
    List<String> singleitem = new ArrayList<>();
    singleitem.add(ALBUM_ID);
    entityController.getEntity(singleitem, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE)
        .mapToList(OfflineContainer.MAPPER).take(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(containers ->
        {
          // The flag is cached for actionDownload, and the icon colour follows it.
          isMarkedForOffline = !containers.isEmpty();
          if (imageViewActionDownloadAlbum != null)
          {
            imageViewActionDownloadAlbum.setColorFilter(ContextCompat.getColor(context,
                isMarkedForOffline ? R.color.playlist_page_download_selected : R.color.playlist_page_download_unselected));
          }
        }, throwable -> {});
  }

  private void actionDownload()
  {
    // A guest gets a ticker alert and nothing is changed.
    if (this.userController.isGuestUser())
    {
      TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.GUEST_RESTRICTION, null, null);
      tickerController.showTickerAlert(tickerShowAlertEvent);
      return;
    }

    // The flag and icon are reset at once rather than waiting for the next storage lookup.
    if (isMarkedForOffline)
    {
      entityController.removeEntity(album, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.MARKED_FOR_OFFLINE);
      downloadsController.removeDownloadedEntity(album);
      isMarkedForOffline = false;
      imageViewActionDownloadAlbum.setColorFilter(ContextCompat.getColor(context, R.color.playlist_page_download_unselected));
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_REMOVE_DOWNLOAD, null, 0);
    }
    else if (albumFragmentListener.getStreamableTracksCount(albumTracksList) > 0)
    {
      // DownloadsController checks the account and device, marks the album for offline and
      // queues its tracks.
      downloadsController.addEntityToDownloadQueue(album);
      analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.ALBUM_DOWNLOAD, null, 0);
    }
    else
    {
      // This branch is also taken for an empty track list, since no track can be streamed.
      albumFragmentListener.showNoLicenseContainerMessage(1);
    }
  }

  private void clearDeeplink()
  {
    // The dialog is dismissed for every user, guests included.
    albumFragmentListener.dismissDeeplinkingDialog();

    // Guests keep the deep link preferences, as on the playlist page.
    if (!userController.getUser().getSubscriptionType().equals(context.getString(R.string.subscription_name_guest)))
    {
      // Each key is removed in its own edit and apply.
      sharedPreferences.edit().remove(context.getString(R.string.preference_should_deep_link)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_type)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_id)).apply();
      sharedPreferences.edit().remove(context.getString(R.string.preference_deep_link_album_id)).apply();
    }
  }

  /**
   * EventBus by default calls subscribers on the posting thread, so adapter updates are moved to
   * the UI thread. Nothing happens once the fragment is detached.
   */
  private void updateTrackUI(String trackId)
  {
    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() -> albumAdapter.updateTrack(trackId));
    }
  }

  private void notifyAdapter()
  {
    if (getActivity() != null)
    {
      getActivity().runOnUiThread(() -> albumAdapter.notifyDataSetChanged());
    }
  }

  //region EVENTBUS METHODS

  @Subscribe
  public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent)
  {
    // A track event redraws only that row. An album event, for any album, looks up this album's
    // offline state again.
    if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK)
    {
      updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
    }
    else if (entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM)
    {
      checkIfMarkedForOffline();
    }
  }

  @Subscribe
  public void onMessageEvent(TrackDownloadProgressStateChangedEvent trackDownloadProgressStateChangedEvent)
  {
    // The track is recorded with the downloads controller before its row is redrawn. A null track
    // is recorded too, but then no row is redrawn.
    downloadsController.setCurrentDownloadingTrack(trackDownloadProgressStateChangedEvent.getTrack());
    if (trackDownloadProgressStateChangedEvent.getTrack() != null)
    {
      updateTrackUI(Long.toString(trackDownloadProgressStateChangedEvent.getTrack().getTrackId()));
    }
  }

  @Subscribe
  public void onMessageEvent(TrackChangedEvent event)
  {
    notifyAdapter();
  }

  @Subscribe
  public void onMessageEvent(FavouriteStateChangedEvent event)
  {
    // A track event redraws its row, while an album event reloads this page's favourite button for
    // any album.
    if (event.getEntity() instanceof Track)
    {
      updateTrackUI("" + ((Track) event.getEntity()).getTrackId());
    }
    else if (event.getEntity() instanceof Album)
    {
      setupFavourite();
    }
  }

  @Subscribe
  public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyricsToggledEvent)
  {
    notifyAdapter();
  }

  @Subscribe
  public void onMessageEvent(OfflineContentClearedEvent offlineContentClearedEvent)
  {
    // Clearing offline content can remove this album's mark, so the download icon is looked up
    // again.
    checkIfMarkedForOffline();
  }

  @Subscribe
  public void onMessageEvent(PlaybackStateChangedEvent playbackStateChangedEvent)
  {
    notifyAdapter();
  }

  //endregion

  public interface AlbumFragmentListener
  {
    /**
     * The hosting activity implements these methods; the fragment and its adapter call them for
     * dialogs, indicators, the toolbar and deep link handling.
     */
    void                        updateIndicators                   (Object entity, ImageView indicatorDownload, ImageView indicatorLicensed, ImageView indicatorStar, ImageView indicatorVideo, ImageView indicatorCloudPlus, ImageView indicatorExplicit, ProgressBar progressBarDownload, ImageView indicatorDownloadComplete);
    void                        showMoreOptionsDialog              (Entity entity, MoreOptionsType moreOptionsType);
    void                        showLicenseExpiredPopup            ();
    void                        showExplicitPopup                  ();
    void                        showBrokenTrackAlertPopup          (Entity track);
    void                        showAddToDialog                    (Object entity, boolean isDownloadedContainerOrExternalPlaylist);
    void                        showNoLicenseContainerMessage      (int containerType);
    void                        showConnectionErrorPopup           (String errorMessage);
    /**
     * The fragment uses this count in two places: more than one enables the shuffle row, and more
     * than zero allows a download.
     */
    int                         getStreamableTracksCount           (List<Entity> entities);
    void                        setLastKnownAccessedEntity         (Entity entity);
    void                        setToolbarTitle                    (String title);
    void                        setupViews                         ();
    void                        dismissDeeplinkingDialog           ();
  }
}
