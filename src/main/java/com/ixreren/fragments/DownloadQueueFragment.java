/*
 * Shows the tracks waiting to be downloaded in a RecyclerView and lets the user pause or resume
 * downloading with one button; the button's label and a warning message follow the network state
 * and stored preferences. When the view is created it builds a fresh adapter, checks connectivity
 * and loads the queue once from entityController. Later reloads and row refreshes arrive as
 * EventBus events, which move to the UI thread before they touch the adapter. The paused state
 * lives in SharedPreferences under DownloadsPaused and is read by the button handler,
 * checkConnectivity and updateStateUI. The host activity must implement
 * DownloadQueueFragmentListener, which the adapter calls for dialogs, popups and row indicators.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.DownloadStartedEvent;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.events.UpdateDownloadQueueUiEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DownloadQueueFragment extends SimfyFragment {
    private static String TAG = DownloadQueueFragment.class.getSimpleName();
    /**
     * Cached by getInstance. onDestroy clears it only when it still refers to the fragment being
     * destroyed, so the next getInstance call after that builds a new fragment.
     */
    private static Fragment instance;
    @BindView(R.id.rvDownloadQueue) RecyclerView rvDownloadQueue;
    @BindView(R.id.downloadsPauseResumeSettings) Button downloadsPauseResumeSettings;
    @BindView(R.id.tvMessage) TextView tvMessage;
    private LinearLayoutManager layoutManager;
    private DownloadQueueAdapter adapter = new DownloadQueueAdapter();
    private ArrayList<Object> downloadQueueItemsList;

    /**
     * Set in onAttach from the host context and handed to the adapter in onViewCreated. onResume
     * calls it directly, so it must be set before the fragment resumes.
     */
    DownloadQueueFragmentListener downloadQueueFragmentListener;

    /**
     * Called when attaching. Checks to make sure context implements DownloadQueueFragmentListener
     *
     * @param context the context this fragment is attached to
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is the precondition check. A host that does not implement the interface
            // fails here, with its own name in the message, rather than later at some listener
            // call.
            downloadQueueFragmentListener = (DownloadQueueFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DownloadQueueFragmentListener");
        }
    }

    /**
     * Method used to get an instance of the DownloadQueueFragment
     *
     * @return instance of DownloadQueueFragment or creates new if it doesn't exist
     */
    public static Fragment getInstance() {
        // Repeated calls return the same object until onDestroy clears the cache.
        if (instance == null) {
            instance = new DownloadQueueFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag Android never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity is cast to BaseActivity to get its menu resource, so the host must extend
        // it. With no activity, no menu is inflated.
        if(getActivity()!=null) {
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download_queue, container, false);
        ButterKnife.bind(this, rootView);
        // Injection runs before eventBus, sharedPreferences or any controller is first used in
        // this class.
        MyApplication.getApplicationComponent().inject(this);

        try{
            // EventBus throws EventBusException when this object is already registered. That
            // happens when the view is recreated while the fragment lives on, because
            // unregistering waits until onDestroy, and the exception is dropped.
            eventBus.register(this);
        } catch (EventBusException ignored) {}

        // The label names the action the next tap performs. With the flag set, a tap resumes and
        // relabels the button to pause; otherwise it pauses and relabels it to resume.
        downloadsPauseResumeSettings.setOnClickListener((view) -> {
            try {
                if (sharedPreferences.getBoolean("DownloadsPaused", false)) {
                    //resume
                    downloadsPauseResumeSettings.setText(getString(R.string.general_pause));
                    resumeDownloads();
                } else {
                    //pause
                    downloadsPauseResumeSettings.setText(getString(R.string.general_resume));
                    pauseDownloads();
                }
            } catch (Exception e) {
                // A failure in the toggle is logged instead of crashing the click.
                SimfyUtils.logExeption(TAG, e);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        downloadQueueItemsList = new ArrayList<>();
        rvDownloadQueue.setHasFixedSize(true);
        // Each view creation gets a new adapter with an empty list. Rows appear only after
        // getDownloadQueue delivers its result.
        adapter = new DownloadQueueAdapter();
        rvDownloadQueue.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        adapter.setContext(context);
        adapter.setDownloadQueueFragmentListener(downloadQueueFragmentListener);
        rvDownloadQueue.setLayoutManager(layoutManager);
        // Connectivity is checked first, and this may set the paused flag before the queue is
        // loaded.
        checkConnectivity();
        getDownloadQueue();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-runs the host's view setup, re-evaluates the network, which may have
        // changed while the fragment was in the background, and then refreshes the label from the
        // stored flag.
        downloadQueueFragmentListener.setupViews();
        checkConnectivity();
        updateStateUI();
    }

    private void updateStateUI(){
        if(getActivity()!=null) {
            // The label is set on the UI thread because updateStateUI is also reached from the
            // DownloadStartedEvent handler, which EventBus by default runs on the poster's thread.
            AndroidOperation.runOnUiThread(() -> {
                if (!sharedPreferences.getBoolean("DownloadsPaused", false)) {
                    //pause button
                    downloadsPauseResumeSettings.setText(getString(R.string.general_pause));
                } else {
                    //resume button
                    downloadsPauseResumeSettings.setText(getString(R.string.general_resume));
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering happens here, not when the view is destroyed, which is why a repeated
        // registration in onCreateView has to be tolerated.
        eventBus.unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Method used to populate the track list
     */
    private void getDownloadQueue() {
        // Subscription and observation both use the io scheduler, so onNext runs off the main
        // thread and has to post adapter changes with runOnUiThread.
        entityController.getQueuedForDownloadTracks()
                .mapToList(Track.MAPPER)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Only the first emitted list is used. onNext hands it to the adapter and then
                    // calls onCompleted, which unsubscribes, so later emissions are not seen; a
                    // refresh needs a new call, as the UpdateDownloadQueueUiEvent handler makes.
                    @Override
                    public void onNext(List<Track> tracks) {
                        List<Object> newItems = new ArrayList<>();
                        newItems.clear();
                        // The tracks are put into a new List<Object> because adapter.addAll takes
                        // that type.
                        newItems.addAll(tracks);
                        // If the fragment is detached by the time the data arrives, the result is
                        // dropped.
                        if(getActivity()!=null) {
                            getActivity().runOnUiThread(() -> adapter.addAll(newItems));
                        }
                        onCompleted();
                    }
                });
    }

    /**
     * Method used to check if there are any connectivity issues with the download(internet, mobile data pref, connectivity pref) and pause appropriately
     * Also updates the UI to show a warning about the download being paused and a button to fix.
     */
    void checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo counts as disconnected and is caught by the first branch, so
        // networkInfo is non-null in every later branch.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // Branches are tried in order and only the first match applies. Example: connected over
        // mobile data with preference_mobile_data unset skips the first two tests and lands in the
        // third, which shows the mobile-data warning and sets the paused flag.
        if (!isConnected) {
            downloadsPauseResumeSettings.setText(R.string.general_settings);
            tvMessage.setText(R.string.downloads_paused_network);
            tvMessage.setVisibility(View.VISIBLE);
            pauseDownloads();
        }
        else if(sharedPreferences.getBoolean("preference_disable_connectivity", false)) {
            downloadsPauseResumeSettings.setText("Settings");
            tvMessage.setText(getString(R.string.downloads_paused_disabled_connectivity));
            tvMessage.setVisibility(View.VISIBLE);
            pauseDownloads();
        }
        else if(!sharedPreferences.getBoolean("preference_mobile_data", false) && networkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)){
            downloadsPauseResumeSettings.setText("Settings");
            tvMessage.setText(context.getString(R.string.downloads_paused_mobile_data));
            tvMessage.setVisibility(View.VISIBLE);
            pauseDownloads();
        }

        else if(!sharedPreferences.getBoolean("DownloadsPaused", false)){
            downloadsPauseResumeSettings.setText(getString(R.string.general_pause));
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
        else {
            downloadsPauseResumeSettings.setText(getString(R.string.general_resume));
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Method called to resume downloads when resume button is clicked
     */
    private void resumeDownloads() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the value reads false immediately.
        sharedPreferences.edit().putBoolean(getString(R.string.preference_downloads_paused), false).apply();
        SimfyTrackCacheService.startActionRunDownloads(getActivity());
    }

    /**
     * Method called to pause downloads when pause button is clicked
     */
    private void pauseDownloads() {
        // Pausing only writes the flag; no service call is made here.
        sharedPreferences.edit().putBoolean("DownloadsPaused", true).apply();
    }

    /**
     * Method used to update track in the list
     *
     * @param trackID Track to be updated
     */
    private void updateTrackUI(String trackID) {
        if(getActivity()!=null){
            // EventBus handlers may run off the main thread, so the adapter update is posted to
            // the UI thread. A detached fragment skips it.
            getActivity().runOnUiThread(() -> adapter.updateTrack(trackID));
        }
    }

    @Override
    public int getActiveId() {
        return 10;
    }

    /**
     * Event called when the download queue UI needs to be reloaded
     *
     * @param event update event
     */
    @Subscribe
    public void onMessageEvent(final UpdateDownloadQueueUiEvent event) {
        getDownloadQueue();
    }

    /**
     * Event called when track/playlist changes offline state
     *
     * @param event contains the id of entity and the offline state
     */
    @Subscribe
    public void onMessageEvent(final EntityOfflineStateChangedEvent event) {
        // Offline-state changes for any other entity type leave the list untouched.
        if (event.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK) {
            updateTrackUI(event.getEntityId());
        }
    }

    /**
     * Event called whenever the download progress of a track changes
     *
     * @param event event that has the track whose download progress changed
     */
    @Subscribe
    public void onMessageEvent(final TrackDownloadProgressStateChangedEvent event) {
        // Records the event's track with downloadsController and then redraws its row. The id is
        // turned into a string because updateTrack compares ids as strings.
        downloadsController.setCurrentDownloadingTrack(event.getTrack());
        updateTrackUI(event.getTrack().getTrackId() + "");
    }

    /**
     * Event called when the current track changes to update current track icon
     *
     * @param event event that has the track that is active
     */
    @Subscribe
    public void onMessageEvent(final TrackChangedEvent event) {
        // All rows are rebound, so both the previously active row and the new one show the right icon.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
    }

    /**
     * Event used when the downloads start to update text on pause/resume button
     * @param downloadStartedEvent download started event
     */
    @Subscribe
    public void onMessageEvent(final DownloadStartedEvent downloadStartedEvent) {
        updateStateUI();
    }

    /**
     * Adapter used for track
     */
    public class DownloadQueueAdapter extends RecyclerView.Adapter<DownloadQueueAdapter.ViewHolder> {
        /**
         * Declared as Objects, but only Track items are drawn; any other item binds to nothing.
         */
        private List<Object> items = new ArrayList<>();
        private DownloadQueueFragmentListener downloadQueueFragmentListener;
        private Context context;
        Handler handler;

        public void addAll(List<Object> newItems) {
            // Each delivery replaces the whole list, so an item missing from the new snapshot
            // disappears on the full refresh.
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void updateTrack(String trackId) {
            handler = new Handler();
            // Only the first Track whose id string equals trackId is refreshed, so any duplicate
            // later in the list keeps its old binding. Ids are compared as text, so a numeric id
            // 42 matches "42".
            for (Object item : items) {
                if (item instanceof Track) {
                    if (("" + ((Track) item).getTrackId()).equals(trackId)) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row reports type 1, so onCreateViewHolder always takes its first case. Every
            // holder is therefore a TrackViewHolder, which the casts in onBindViewHolder rely on.
            return 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            switch (viewType) {
                case 1:
                    viewHolder = new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false));
                    break;
                default:
                    viewHolder = null;
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(final ViewHolder holder, final int pos) {
            final Object item = items.get(pos);
                if (item instanceof Track) {
                    // Glide shows the album placeholder while loading and the same drawable if
                    // loading fails. SOURCE disk caching keeps the original downloaded image.
                    Glide.with(context)
                            .load(imageController.getImageUrl((Track) item, ImageSize.ROW))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.placeholder_album)
                            .placeholder(R.drawable.placeholder_album)
                            .into(((TrackViewHolder) holder).ivTrackAlbumArt);
                    ((TrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
                    ((TrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));
                    ((TrackViewHolder) holder).tvTrackDuration.setText(FormatUtils.formatDuration(((Track) item).getLength().intValue()));
                    final CardView cvTrack = ((TrackViewHolder) holder).cvTrack;

                    // Only the row-2 text is recoloured, from the first EXPLICIT to the end of the
                    // text. For "Band EXPLICIT", start is 5 and end is 13, so exactly the word is
                    // red; any text after it would be red too. If EXPLICIT is not in the text, the
                    // spannable is set with no span.
                    if(SimfyUtils.isExplicit((Entity) item)){
                        String text = String.valueOf(((TrackViewHolder) holder).tvTrackRow2.getText());
                        // Initialize a new SpannableString
                        Spannable spannable = new SpannableString(text);
                        if(text.contains("EXPLICIT")) {
                            // Initialize a new ForegroundColorSpan with specific color
                            ForegroundColorSpan paintRed = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
                            int start = text.indexOf("EXPLICIT");
                            int end = text.length();
                            spannable.setSpan(paintRed, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        ((TrackViewHolder) holder).tvTrackRow2.setText(spannable);
                    }

                    // The click lambdas call items.get(pos) at click time, using the position
                    // captured when the row was bound. Returning true consumes the long press.
                    cvTrack.setOnLongClickListener(view -> {
                        downloadQueueFragmentListener.showMoreOptionsDialog((Track) items.get(pos), MoreOptionsType.LONG_PRESS);
                        return true;
                    });
                    ((TrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                        downloadQueueFragmentListener.showMoreOptionsDialog((Track) items.get(pos), MoreOptionsType.TAP);
                    });

                    // The grey reason picks the title colour and the tap action. Case 1 greys the
                    // title and a tap shows the license popup, case 2 greys it and a tap shows the
                    // explicit popup, case 3 keeps it black and a tap shows the broken-track
                    // alert, and any other value plays from this row. Every case sets the click
                    // listener, so a recycled holder never keeps the tap action of its previous
                    // track.
                    switch (SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())) {
                        case 1:
                            ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                            cvTrack.setOnClickListener(view -> downloadQueueFragmentListener.showLicenseExpiredPopup());
                            break;
                        case 2:
                            ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                            cvTrack.setOnClickListener(view -> {
                                downloadQueueFragmentListener.showExplicitPopup();
                            });
                            break;
                        case 3:
                            ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                            cvTrack.setOnClickListener(view -> downloadQueueFragmentListener.showBrokenTrackAlertPopup((Entity) item));
                            break;
                        default:
                            ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                            cvTrack.setOnClickListener(view -> {
                                // The whole current item list becomes the player queue, starting
                                // at the tapped track.
                                playerQueueController.setupPlayerQueue(items, (Track) items.get(pos), true);
                                playerQueueController.setPlaylistID(-1L);
                            });
                            cvTrack.setOnLongClickListener(view -> {
                                downloadQueueFragmentListener.showMoreOptionsDialog((Track) items.get(pos), MoreOptionsType.LONG_PRESS);
                                return true;
                            });
                            ((TrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> downloadQueueFragmentListener.showMoreOptionsDialog((Track) items.get(pos), MoreOptionsType.TAP));
                            break;
                    }
                    // Both ids go through String.valueOf, so a numeric track id and the
                    // active-track value are compared as text; the result decides whether the play
                    // icon shows. TrackChangedEvent rebinds every row to move the icon.
                    if(String.valueOf(((Track) item).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                        ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
                    }
                    // The two null arguments fill the ivOffileProgressState and
                    // ivCachedFavouriteState slots, so implementations of updateIndicators must
                    // accept null there.
                    downloadQueueFragmentListener.updateIndicators(item, ((TrackViewHolder) holder).ivTrackOfflineIndicator, ((TrackViewHolder) holder).ivTrackQueuedIndicator,
                            ((TrackViewHolder) holder).ivTrackCachedIndicator, null, ((TrackViewHolder) holder).ivTrackFavouriteIndicator,
                            null, ((TrackViewHolder) holder).ivTrackDownloadProgressIndicator, ((TrackViewHolder) holder).ivTrackBrokenIndicator);
                }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setDownloadQueueFragmentListener(DownloadQueueFragmentListener downloadQueueFragmentListener) {
            this.downloadQueueFragmentListener = downloadQueueFragmentListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }

        /**
         * The field names and types must match the binding class, which assigns each of these
         * fields by view id.
         */
        public class TrackViewHolder extends ViewHolder {
            @BindView(R.id.cvTrack) CardView cvTrack;
            @BindView(R.id.ivTrackAlbumArt) ImageView ivTrackAlbumArt;
            @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
            @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
            @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
            @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
            @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
            @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
            @BindView(R.id.ivTrackBrokenIndicator) ImageView ivTrackBrokenIndicator;
            @BindView(R.id.ivTrackQueuedIndicator) ImageView ivTrackQueuedIndicator;
            @BindView(R.id.ivTrackDownloadProgressIndicator) ProgressBar ivTrackDownloadProgressIndicator;
            @BindView(R.id.ivTrackFavouriteIndicator) ImageView ivTrackFavouriteIndicator;
            @BindView(R.id.ivTrackCachedIndicator) ImageView ivTrackCachedIndicator;

            public TrackViewHolder(View v) {
                super(v);
                // Views are bound in the constructor, so each one is looked up once per inflated
                // row, not on every bind.
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * interface for Download Queue
     */
    public interface DownloadQueueFragmentListener{
        void updateIndicators(Object entity, ImageView ivOfflineState, ImageView ivQueuedIndicator, ImageView ivCachedState, ImageView ivOffileProgressState, ImageView ivFavourite, ImageView ivCachedFavouriteState, ProgressBar pbCacheProgressIndicator, ImageView ivBrokenTrack);
        void showLicenseExpiredPopup();

        void showBrokenTrackAlertPopup(Entity entity);

        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);

        void showExplicitPopup();

        /**
         * Called by the fragment on every onResume.
         */
        void setupViews();
    }
}
