/*
 * Shows one content section as a grid of teasers, artists, albums, playlists and tracks, and keeps
 * it in step with the server. When the view is created, it first rebuilds the screen from local
 * storage through a chain of five queries, where each query starts the next from its onCompleted
 * and all of them fill storedContentList. At the same time it checks the age of the stored section
 * rows and, if needed, fetches from the server, storing the results through entityController.
 * After a fetch that yields live content, the stored chain runs again so the grid shows what was
 * just saved. The host activity must implement SimfyContentFragmentListener, which handles
 * toolbar, navigation and pull-to-refresh calls.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.SimfyContentAdapter;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.ActiveTeaserResponse;
import com.ixreren.models.Entity;
import com.ixreren.models.SectionContent;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.genres.GenreContentResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.Teaser;
import com.ixreren.util.Converter;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecorationGenres;
import com.ixreren.util.SpacesItemDecoration;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lifecycle order matters here. onAttach captures the listener, onCreate builds the adapter,
 * onCreateView binds views and injects dependencies, and onViewCreated creates the lists,
 * configures the grid and starts loading.
 */
public class SimfyContentFragment extends SimfyFragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is only usable from that point on.
     */
    @BindView(R.id.rv_simfy_content)
    RecyclerView rvSimfyContent;

    private static String TAG = "SimfyContentFragment";

    /**
     * Holds the section tag, which becomes TAGS and keys every storage query and API request.
     */
    private static final String ARG_SECTION = "ARG_SECTION";
    /**
     * Holds the display name, which onResume passes to the host as the toolbar title.
     */
    private static final String ARG_SECTION_NAME = "ARG_SECTION_NAME";

    /**
     * Set in onAttach from the host activity and handed to the adapter in onStart.
     */
    private SimfyContentFragmentListener simfyContentFragmentListener;

    /**
     * Created in onCreate rather than with the view. Its context, session controller and listener
     * are set in onStart.
     */
    private SimfyContentAdapter simfyContentAdapter;

    /**
     * Section tag read from the arguments in onViewCreated. Its substrings decide which server API
     * getLiveContent uses.
     */
    private String TAGS;
    /**
     * Page size for the combined-content request, set to 18 in onViewCreated.
     */
    private int PER_PAGE;

    /**
     * Always a 15-span GridLayoutManager. The casts in setSpanSizeLookup and the scroll listener
     * depend on that.
     */
    RecyclerView.LayoutManager contentLayoutManager;

    /**
     * Collects server results for one refresh: teasers first when that path runs, then albums,
     * artists, tracks and playlists. The whole list is stored as the section's content, and
     * getLiveContent empties it.
     */
    private List<Object> liveContentList;
    /**
     * Rebuilt by the stored-content chain. It holds one teaser block, then a header string
     * followed by its entities for each non-empty type.
     */
    private List<Object> storedContentList;



    /**
     * Forces a server fetch whatever the age of the stored data.
     */
    public void performRefresh() {
        getLiveContent(true);
    }

    /**
     * Implemented by the hosting activity. onAttach rejects a host that does not implement it.
     */
    public interface SimfyContentFragmentListener {
        void setupViews();
        void setupPullToRefreshForced();

        void updateToolbarTitle(String title);

        void setPullToRefreshEnabled(boolean isEnabled);

        void finishRefresh();

        void showPlaylist(Playlist playlist);

        void showPlaylist(String s);

        void showAlbum(Album album);

        void showAlbum(String s, String s2);

        void showLicenseExpiredPopup();

        void showArtist(Artist artist);

        void updateIndicators(Object trackObject, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ProgressBar progressBar, ImageView imageView7);

        void showMoreOptionsDialog(Entity item, MoreOptionsType moreOptionsType);

        void showBrokenTrackAlertPopup(Entity entityObject);

        void showExplicitPopup();
    }

    /**
     * Puts both strings in the arguments so they survive fragment recreation and can be read back
     * in onResume and onViewCreated.
     */
    public static SimfyContentFragment newInstance(String sectionTag, String sectionName) {
        Bundle args = new Bundle();
        args.putString(ARG_SECTION, sectionTag);
        args.putString(ARG_SECTION_NAME, sectionName);
        SimfyContentFragment fragment = new SimfyContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, it is rethrown with a message that names the host activity.
            simfyContentFragmentListener =  (SimfyContentFragmentListener)activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement SimfyContentFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);

        simfyContentAdapter = new SimfyContentAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // These run on every start, after onViewCreated has already set the adapter on the
        // RecyclerView.
        simfyContentAdapter.setContext(this.context);
        simfyContentAdapter.setSessionController(this.sessionController);
        simfyContentAdapter.setSimfyContentFragmentListener(this.simfyContentFragmentListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the span rule, then asks the host to restore its views, title and
        // pull-to-refresh setup.
        setSpanSizeLookup();

        simfyContentFragmentListener.setupViews();
        simfyContentFragmentListener.updateToolbarTitle(getArguments().getString(ARG_SECTION_NAME));
        simfyContentFragmentListener.setupPullToRefreshForced();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // Inflates the host's main menu, so the host must be a BaseActivity.
            inflater.inflate(((BaseActivity)getActivity()).getMainMenu(), menu);
        }

        try {
            // The cast button is added only when the user lacks a prepaid subscription. Any
            // exception from the check or the setup is swallowed so the menu still appears.
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(),
                        menu,
                        R.id.media_route_menu_item);
            }
        } catch (Exception e) {

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simfy_content_layout, container, false);
        ButterKnife.bind(this, v);

        // Injection provides the controllers and API generator that the loading methods use later.
        MyApplication.getApplicationComponent().inject(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are created here, and every loading method below writes to them.
        liveContentList = new ArrayList<>();
        storedContentList = new ArrayList<>();

        rvSimfyContent.setHasFixedSize(true);
        // Adds spacing from the value 5 converted by Converter.pxToDpBetter, plus a divider
        // decoration.
        rvSimfyContent.addItemDecoration(new SpacesItemDecoration(Converter.pxToDpBetter(context, 5)));
        rvSimfyContent.addItemDecoration(new SimpleDividerItemDecorationGenres(context));
        rvSimfyContent.setAdapter(simfyContentAdapter);
        // With 15 spans, items sized 5 sit three to a row and items sized 15 take a full row.
        contentLayoutManager = new GridLayoutManager(context, 15);
        rvSimfyContent.setLayoutManager(contentLayoutManager);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while position 0 is fully visible, or when
                // RecyclerView reports -1 because no item is fully visible. Any deeper scroll
                // disables it so the gesture scrolls the list instead.
                int firstVisiblePosition = ((GridLayoutManager)contentLayoutManager).findFirstCompletelyVisibleItemPosition();

                if (firstVisiblePosition > 0) {
                    simfyContentFragmentListener.setPullToRefreshEnabled(false);
                } else {
                    simfyContentFragmentListener.setPullToRefreshEnabled(true);
                }
            }
        };

        rvSimfyContent.addOnScrollListener(onScrollListener);

        // Must run after the layout manager is set, since it casts and configures that manager.
        setSpanSizeLookup();

        TAGS = getArguments().getString(ARG_SECTION);
        PER_PAGE = 18;

        // Starts both the stored display and the freshness check.
        getContent();
    }

    /**
     * View types 3 and 4 return 5 of 15 spans. For example, three consecutive type-3 items fill
     * one row at 5+5+5, while headers and other types return 15 and take the full width.
     */
    void setSpanSizeLookup() {
        ((GridLayoutManager)contentLayoutManager).setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch(simfyContentAdapter.getItemViewType(position)) {
                            case 3:
                            case 4:
                                return 5;
                            default:
                                return 15;
                        }
                    }
                }
        );
    }

    void getStoredTeasers() {
        // First link of the stored chain. It reads the teaser rows for TAGS on the io scheduler,
        // so storedContentList is filled off the main thread.
        entityController.getSectionContent(getString(R.string.entity_type_teaser), TAGS)
                .mapToList(Teaser.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Teaser>>() {
                               @Override
                               public void onCompleted() {
                                   // Moves the chain on to artists, then unsubscribes so later
                                   // emissions from the query do not restart the chain.
                                   getStoredArtists();

                                   unsubscribe();
                               }

                               // An error here ends the chain, so the later steps and
                               // displayContent do not run.
                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(List<Teaser> results) {
                                   // A non-empty result is wrapped in one ActiveTeaserResponse, so
                                   // all teasers become a single adapter item rather than one item
                                   // each.
                                   if (results.size() > 0) {
                                       ActiveTeaserResponse teasers = new ActiveTeaserResponse();
                                       teasers.setTeasers(results);
                                       storedContentList.add(teasers);
                                   }

                                   // Calling onCompleted from onNext advances the chain right
                                   // after the first emitted list.
                                   onCompleted();
                               }
                           }
                );
    }

    /**
     * Second link. It adds an artists header string and then the artists, only when some exist,
     * and hands off to albums.
     */
    void getStoredArtists() {
        entityController.getSectionContent(getString(R.string.entity_type_artist), TAGS)
                .mapToList(Artist.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Artist>>() {
                               @Override
                               public void onCompleted() {
                                   getStoredAlbums();

                                   unsubscribe();
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(List<Artist> results) {
                                   if (results.size() > 0) {
                                       storedContentList.add(getString(R.string.general_view_header_artists));
                                       storedContentList.addAll(results);
                                   }

                                   onCompleted();
                               }
                           }
                );
    }

    /**
     * Third link. It follows the same header-then-items pattern for albums and hands off to
     * playlists.
     */
    void getStoredAlbums() {
        entityController.getSectionContent(getString(R.string.entity_type_album), TAGS)
                .mapToList(Album.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Album>>() {
                               @Override
                               public void onCompleted() {
                                   getStoredPlaylists();

                                   unsubscribe();
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(List<Album> results) {
                                   if (results.size() > 0) {
                                       storedContentList.add(getString(R.string.general_view_header_albums));
                                       storedContentList.addAll(results);
                                   }

                                   onCompleted();
                               }
                           }
                );
    }

    /**
     * Fourth link. It does the same for playlists and hands off to tracks.
     */
    void getStoredPlaylists() {
        entityController.getSectionContent(getString(R.string.entity_type_playlist), TAGS)
                .mapToList(Playlist.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Playlist>>() {
                               @Override
                               public void onCompleted() {
                                   getStoredTracks();

                                   unsubscribe();
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(List<Playlist> results) {
                                   if (results.size() > 0) {
                                       storedContentList.add(getString(R.string.general_view_header_playlists));
                                       storedContentList.addAll(results);
                                   }

                                   onCompleted();
                               }
                           }
                );
    }

    /**
     * Last link. It adds tracks and then calls displayContent with the completed list.
     */
    void getStoredTracks() {
        entityController.getSectionContent(getString(R.string.entity_type_track), TAGS)
                .mapToList(Track.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Track>>() {
                               @Override
                               public void onCompleted() {
                                   displayContent();

                                   unsubscribe();
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(List<Track> results) {
                                   if (results.size() > 0) {
                                       storedContentList.add(getString(R.string.general_view_header_tracks));
                                       storedContentList.addAll(results);


                                   }

                                   onCompleted();
                               }
                           }
                );
    }

    void getStoredContent() {
        // Clearing first keeps a re-run from appending a second copy of each block.
        storedContentList.clear();

        getStoredTeasers();
    }

    /**
     * Kept in fields so the anonymous subscriber can unsubscribe itself through the field.
     */
    Observable getTeaserContentObservable;
    Subscriber getTeaserContentSubscriber;

    private void getTeasersLive(String lang) {
        // Shows a loading row before the request starts. It is posted to the UI thread because the
        // request callbacks run on io.
        getActivity().runOnUiThread(() -> simfyContentAdapter.add(getString(R.string.general_loading)));

        getTeaserContentObservable = apiUrlGenerator.OnboardingAPI().getTeasers(lang)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        getTeaserContentSubscriber = new Subscriber<ActiveTeaserResponse>() {
            @Override
            public void onCompleted() {
                // Once teasers are done, the combined content is always fetched, so teaser
                // sections receive both kinds.
                getCombinedContentLive();

                getTeaserContentSubscriber.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // Checks for a null activity first, because the callback may arrive after the
                // fragment is detached.
                if (getActivity() != null) getActivity().runOnUiThread(() -> {
                    simfyContentAdapter.removeLoadingRow();
                    simfyContentFragmentListener.finishRefresh();
                });
                getTeaserContentSubscriber.unsubscribe();
            }

            @Override
            public void onNext(final ActiveTeaserResponse results) {
                // Old teaser rows are cleared only when new ones arrived, so an empty response
                // leaves the stored teasers in place.
                if (results.getTeasers().size() > 0) {
                    entityController.clearSectionContent(TAGS, getString(R.string.entity_type_teaser));

                    liveContentList.addAll(results.getTeasers());

                    List<Entity> list = new ArrayList<Entity>();
                    list.addAll(results.getTeasers());

                    // Stores the teasers themselves, then stores the album or playlist inside each
                    // product or playlist teaser. entityList is cleared on each pass so each store
                    // call holds exactly one entity.
                    entityController.storeEntity(list, SimfyConstants.STORAGE_TYPE.ENTITY);

                    List<Entity> entityList = new ArrayList<>();
                    for (Entity entityObject : list) {
                        entityList.clear();

                        Teaser teaser = (Teaser) entityObject;
                        if (teaser.getRecord_type().equals(getString(R.string.api_entity_type_product))) {

                            entityList.add(teaser.getRecord().getAlbum());
                            entityController.storeEntity(entityList, SimfyConstants.STORAGE_TYPE.ENTITY);

                        } else if (teaser.getRecord_type().equals(getString(R.string.api_entity_type_playlist))) {

                            entityList.add(teaser.getRecord().getPlaylist());
                            entityController.storeEntity(entityList, SimfyConstants.STORAGE_TYPE.ENTITY);

                        }
                    }
                    final List<Object> entityContentMap = new ArrayList<>();
                    entityContentMap.addAll(list);

                    // Maps the teasers to this section tag. The combined step later stores
                    // liveContentList, which includes these teasers, for the same tag.
                    entityController.storeSectionContent(entityContentMap, TAGS);
                }
            }
        };

        getTeaserContentObservable.subscribe(getTeaserContentSubscriber);
    }

    Observable getCombinedContentObservable;
    Subscriber getCombinedContentSubscriber;

    private void getCombinedContentLive() {
        getActivity().runOnUiThread(() -> simfyContentAdapter.add(getString(R.string.general_loading)));

        // Observed on the main thread, so the adapter and listener calls in this subscriber run
        // without runOnUiThread.
        getCombinedContentObservable = apiUrlGenerator.OnboardingAPI()
                .getCombinedGenreContent(TAGS, PER_PAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        getCombinedContentSubscriber = new Subscriber<GenreContentResponse>() {
            @Override
            public void onCompleted() {
                simfyContentAdapter.removeLoadingRow();
                // The display is rebuilt from storage only when this refresh collected something,
                // so a fetch that returns nothing keeps the current grid.
                if (liveContentList.size() > 0) {
                    getStoredContent();
                }
                simfyContentFragmentListener.finishRefresh();

                getCombinedContentSubscriber.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                simfyContentAdapter.removeLoadingRow();
                simfyContentFragmentListener.finishRefresh();
                getCombinedContentSubscriber.unsubscribe();
            }

            @Override
            public void onNext(final GenreContentResponse results) {
                // Collects albums, artists, tracks and playlists in that order. The "other"
                // section rows are cleared only if at least one entity came back.
                List<Entity> list = new ArrayList<>();

                list.addAll(results.getResults().getAlbums());
                list.addAll(results.getResults().getArtists());
                list.addAll(results.getResults().getTracks());
                list.addAll(results.getResults().getPlaylists());

                if (list.size() > 0) {
                    entityController.clearSectionContent(TAGS, "other");
                }

                entityController.storeEntity(
                        list,
                        SimfyConstants.STORAGE_TYPE.ENTITY
                );

                liveContentList.addAll(results.getResults().getAlbums());
                liveContentList.addAll(results.getResults().getArtists());
                liveContentList.addAll(results.getResults().getTracks());
                liveContentList.addAll(results.getResults().getPlaylists());


                // Stores every live item, teasers included when the teaser step ran first, as this
                // section's content.
                entityController.storeSectionContent(liveContentList, TAGS);
            }
        };

        getCombinedContentObservable.subscribe(getCombinedContentSubscriber);
    }

    private void getContent() {
        /*
            Fill the screen with content coming from local storage
        */
        getStoredContent();

        /*
            Pull the latest content from the live server
            The 'live content' subscription will handle storing it
         */
        getLiveContent(false);
    }

    /**
     * Does nothing when the fragment is detached or the chain found no stored rows.
     */
    private void displayContent() {
        if (getActivity() != null) {
            if (storedContentList.size() > 0) {
                setSpanSizeLookup();

                // Posted to the UI thread because the chain calls this method from an io thread.
                getActivity().runOnUiThread(() -> simfyContentAdapter.addAll(storedContentList));
            }
        }
    }

    /*
        Pulls new content from the server when there is no stored section content,
        when it was last updated more than 24 hours ago, or when an update is forced.
        Combined Content and Teaser requests are distinguished
        as they have different API
    */

    private void getLiveContent(boolean breakAndUpdate) {
        // Empties the live list so each refresh collects from zero.
        liveContentList.clear();
        entityController.getSectionContent(TAGS)
                .mapToList(SectionContent.MAPPER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<SectionContent>>() {
                               @Override
                               public void onCompleted() {
                                   unsubscribe();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   unsubscribe();
                               }

                               @Override
                               public void onNext(List<SectionContent> listSectionContent) {
                                   // Freshness is judged by the first row's updated_at. For
                                   // example, a row updated 25 hours ago is before now minus 24
                                   // hours, so a fetch runs, while a row updated 3 hours ago with
                                   // breakAndUpdate false leaves the cached data as it is.
                                   if (listSectionContent.size() > 0) {
                                       DateTime now = new DateTime();
                                       DateTime updated_at = new DateTime(listSectionContent.get(0).getUpdated_at());

                                       if (updated_at.isBefore(now.minusHours(24)) || breakAndUpdate) {
                                           // Tags containing "we_recommend" or "new" start with
                                           // the teaser request, which then chains to combined
                                           // content. All other tags fetch combined content only.
                                           if (!TAGS.contains("we_recommend") && !TAGS.contains("new")) {
                                               getCombinedContentLive();
                                           } else {
                                               getTeasersLive("en");
                                           }
                                       } else {
                                           //Nothing to be done, cached data will be shown to the user
                                       }
                                   } else {
                                       // With no stored rows for the section, a fetch runs whether
                                       // or not it was forced.
                                       if (!TAGS.contains("we_recommend") && !TAGS.contains("new")) {
                                           getCombinedContentLive();
                                       } else {
                                           getTeasersLive("en");
                                       }
                                   }

                                   onCompleted();
                               }
                           }
                );
    }

    @Override
    public int getActiveId() {
        return 18;
    }
}
