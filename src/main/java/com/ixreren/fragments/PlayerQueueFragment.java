/*
 * Shows the play queue held by PlayerQueueController in a RecyclerView. It lets the user clear the
 * queue, open the player, pass the queue to an add-to dialog, and reorder rows by dragging while
 * edit mode is on. onCreateView binds the views, fills the injected fields and registers with the
 * EventBus; onViewCreated then builds the adapter and button handlers, which rely on those fields.
 * updateUi is the shared refresh path: it sets button state from the RadioEnabled preference and
 * refills the adapter on the main thread. Event handlers either rebind single rows by track id or
 * refresh everything.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.PlayerQueueAdapter;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.controllers.RadioController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.RemovedTrackFromQueueEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecoration;
import com.musictime.android.R;

import java.util.Collections;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PlayerQueueFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlayerQueueFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its first string argument.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key under which newInstance stores its second string argument.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set by ButterKnife in onCreateView; onViewCreated gives it its adapter, divider and layout
     * manager, and attaches the drag helper to it.
     */
    @BindView(R.id.rvPlayerQueue)
    RecyclerView rvPlayerQueue;
    @BindView(R.id.ivQueueDelete)
    ImageView ivQueueDelete;
    @BindView(R.id.ivQueueMainView)
    ImageView ivQueueMainView;
    @BindView(R.id.ivQueueAddTo)
    ImageView ivQueueAddTo;
    @BindView(R.id.ivQueueEdit)
    ImageView ivQueueEdit;
    /**
     * Handed to the host as its drag view by setDragRegion.
     */
    @BindView(R.id.relQueueMiniLayout)
    RelativeLayout relQueueMiniLayout;

    /**
     * Created in onViewCreated; updateUi, the drag callback and the event handlers all go through
     * it, so they assume the view has been created.
     */
    private PlayerQueueAdapter playerQueueAdapter;

    /**
     * Flipped by the edit button; getMovementFlags reads it on every touch, so rows can be dragged
     * only while it is true. Because the instance is retained, it survives view recreation and is
     * passed to each new adapter.
     */
    private boolean editModeActive = false;

    /**
     * Injected application-side context used for colours, the divider and the layout manager; it
     * is a separate object from the Context parameter of onAttach.
     */
    @Inject
    Context context;

    @Inject
    EventBus eventBus;

    @Inject
    ImageController imageController;

    /**
     * Read by updateUi for the RadioEnabled flag.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    DownloadsController downloadsController;

    @Inject
    PlayerQueueController playerQueueController;

    @Inject
    MediaPlayerController mediaPlayerController;

    @Inject
    AnalyticsController analyticsController;

    /**
     * Set from the host in onAttach and cleared in onDetach, so the click handlers and
     * setDragRegion must only run while the fragment is attached.
     */
    private PlayerQueueFragmentListener playerQueueFragmentListener;

    public PlayerQueueFragment() {
        // Required empty public constructor
    }

    /**
     * relQueueMiniLayout is null until onCreateView has bound the views, so this must be called
     * after that.
     */
    public void setDragRegion(){
        playerQueueFragmentListener.setDragView(relQueueMiniLayout);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PlayerQueueFragment.
     */
    public static PlayerQueueFragment newInstance(String param1, String param2) {
        PlayerQueueFragment fragment = new PlayerQueueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments must be set before the fragment is attached; the framework keeps the bundle
        // when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, including editModeActive, across configuration changes, while the
        // view itself is rebuilt through onCreateView and onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_queue, container, false);
        // Fills the @BindView fields from the inflated layout; they are null before this.
        ButterKnife.bind(this, v);
        // Fills the @Inject fields; eventBus is needed by the next line and the controllers by
        // onViewCreated.
        MyApplication.getApplicationComponent().inject(this);
        // register throws EventBusException when this object is already registered, as on a second
        // onCreateView for the same retained instance; catching it keeps the one existing
        // registration.
        try {
            eventBus.register(this);
        } catch (EventBusException ignored){

        }
        return v;
    }

    /**
     * Drives drag reordering. Only drag flags are ever returned, and only in edit mode, so swiping
     * is never enabled.
     */
    private ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
            // Swaps the two entries in the controller's original queue, then tells the adapter
            // about the move; dragging row 2 onto row 3 exchanges those two tracks. Returning true
            // lets ItemTouchHelper keep delivering moves as the drag goes on.
            Collections.swap(playerQueueController.getOriginalPlayerQueue(), dragged.getAdapterPosition(), target.getAdapterPosition());
            playerQueueAdapter.notifyItemMoved(dragged.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when a drag ends; updateUi refills the adapter from the reordered queue.
            updateUi();
        }

        // Not reached, because getMovementFlags never returns a swipe direction.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (editModeActive) {
                // Dragging is allowed in all four directions; makeFlag with ACTION_STATE_DRAG sets
                // drag flags only.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
            } else {
                // Zero turns off both drag and swipe for every row outside edit mode.
                return 0;
            }

        }

    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvPlayerQueue.setHasFixedSize(true);
        rvPlayerQueue.addItemDecoration(new SimpleDividerItemDecoration(context));
        playerQueueAdapter = new PlayerQueueAdapter();
        // The adapter must know the mode before its first bind, because a retained instance can
        // rebuild its view while edit mode is still on.
        playerQueueAdapter.setEditModeActive(editModeActive);
        rvPlayerQueue.setAdapter(playerQueueAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The listener is already set here, because onAttach runs before onCreateView and
        // onViewCreated.
        playerQueueAdapter.setPlayerQueueFragmentListener(playerQueueFragmentListener);
        playerQueueAdapter.setImageController(imageController);
        rvPlayerQueue.setLayoutManager(layoutManager);

        ivQueueDelete.setOnClickListener(v->{
            // The analytics event is posted before the queue changes.
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_QUEUE_CLEAR, null, (long) 0);
            // While playing, the active track is kept. The track shown in the player is then
            // looked up using the controller's active position after the clear has been applied.
            if(mediaPlayerController.isPlaying()){
                // The current radio state from RadioController is passed through to the clear.
                playerQueueController.clearPlayerQueueExceptForActiveTrack(RadioController.getInstance().isRadioActive());
                playerQueueFragmentListener.updatePlayerViews(false, null, null, playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
            } else {
                // When not playing, the whole queue is emptied and the player views get a null
                // track.
                playerQueueController.clearPlayerQueue();
                playerQueueFragmentListener.updatePlayerViews(false, null, null, null);
            }

            // Refreshes the list and the buttons after either branch.
            updateUi();
        });
        ivQueueMainView.setOnClickListener(v->{
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_QUEUE_PLAYER_VIEW, "Tap", (long) 0);
            playerQueueFragmentListener.showPlayer();
        });
        ivQueueAddTo.setOnClickListener(v->{
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_QUEUE_ADD_TO, null, (long) 0);
            // The add-to dialog is given the original queue, not the radio queue, with true as its
            // enabled flag.
            playerQueueFragmentListener.showAddToDialog(playerQueueController.getOriginalPlayerQueue(), true);
        });
        ivQueueEdit.setOnClickListener(v->{
            // Each tap toggles the mode, and leaving edit mode logs a save event. The reordering
            // itself was already written to the queue during each drag by onMove.
            editModeActive = !editModeActive;
            if(editModeActive){
                // edit mode active
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_QUEUE_EDIT, null, (long) 0);
            }else {
                // edit mode closed/ saved
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_QUEUE_SAVE, null, (long) 0);
            }
            // Once the adapter has the new mode, updateUi rebinds the rows so they show it.
            playerQueueAdapter.setEditModeActive(editModeActive);
            updateUi();
        });

        updateUi();

        // Attached after the adapter and layout manager are in place; getMovementFlags still
        // checks editModeActive on every drag.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvPlayerQueue);


    }

    /**
     * Refreshes the buttons and the list. Work starts on a new thread, but every view change is
     * posted back with runOnUiThread; only the queue size check runs on the worker thread. Each
     * step catches and ignores its own exceptions, so a failing step does not stop the ones after
     * it.
     */
    public void updateUi() {

        new Thread (()-> {
            // Gives the new thread its own Looper; the view work below is still posted to the main
            // thread.
            Looper.prepare();
            if (getActivity() != null) {
                try {
                    getActivity().runOnUiThread(() -> {
                        // With RadioEnabled set, edit, add-to and delete are disabled and tinted
                        // grey; otherwise they are enabled and tinted white. The false default
                        // leaves the buttons enabled when the preference has never been written.
                        if (sharedPreferences.getBoolean("RadioEnabled", false)) {
                            ivQueueEdit.setEnabled(false);
                            ivQueueAddTo.setEnabled(false);
                            ivQueueDelete.setEnabled(false);
                            ivQueueEdit.setColorFilter(ContextCompat.getColor(context, R.color.grey));
                            ivQueueAddTo.setColorFilter(ContextCompat.getColor(context, R.color.grey));
                            ivQueueDelete.setColorFilter(ContextCompat.getColor(context, R.color.grey));
                        } else {
                            ivQueueEdit.setEnabled(true);
                            ivQueueAddTo.setEnabled(true);
                            ivQueueDelete.setEnabled(true);
                            ivQueueEdit.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                            ivQueueAddTo.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                            ivQueueDelete.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                        }
                    });
                } catch (Exception e) {
                }

                try {
                    // The size check always uses the original queue. When that queue has items,
                    // the adapter is filled from the radio queue or the original queue depending
                    // on RadioController; when it is empty, the adapter is cleared.
                    if (playerQueueController.getOriginalPlayerQueue().size() != 0) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                if (RadioController.getInstance().isRadioActive()) {
                                    playerQueueAdapter.addAll(playerQueueController.getRadioPlayerQueue());
                                    scrollToActiveTrack();
                                } else {
                                    playerQueueAdapter.addAll(playerQueueController.getOriginalPlayerQueue());
                                    scrollToActiveTrack();
                                }
                            } catch (Exception e) {
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(() -> {
                            playerQueueAdapter.clear();
                        });
                    }
                } catch (Exception ignore) {
                }

                // runOnUiThread from this worker thread posts in order, so this repaint runs after
                // the fill posted above. The inner runOnUiThread is called on the main thread and
                // so runs its action at once.
                FragmentActivity activity = getActivity();
                if (activity != null) activity.runOnUiThread(() -> {
                    try {
                        getActivity().runOnUiThread(() -> {
                            playerQueueAdapter.notifyDataSetChanged();
                        });
                    } catch (Exception e) {
                    }
                });
            }
        }).start();
    }

    public void scrollToActiveTrack(){
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface PlayerQueueFragmentListener {
        void setDragView(View view);
        /**
         * From the delete button this is called with stopPlayback false, null position and
         * duration, and either the kept track or null.
         */
        void updatePlayerViews(boolean stopPlayback, Integer activePosition, Integer duration, Track track);
        void showPlayer();
        void showLicenseExpiredPopup();
        void showExplicitPopup();
        /**
         * Called here with the original queue list as the item and true as the enabled flag.
         */
        void showAddToDialog(Object item, boolean isEnabled);
        void showBrokenTrackAlertPopup(Entity track);
        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsType);
        void updateIndicators(Object track, ImageView export, ImageView delete, ImageView download, ImageView credits, ImageView repeatType, ImageView share, ProgressBar pbDownload, ImageView loved);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering happens only when the fragment is destroyed, not when its view is, so
        // events still arrive between view rebuilds of a retained instance. Each handler checks
        // getActivity before touching views.
        eventBus.unregister(this);
        super.onDestroy();
    }

    // Container Activity must implement this interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof PlayerQueueFragmentListener) {
            playerQueueFragmentListener = (PlayerQueueFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PlayerQueueFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the button handlers and setDragRegion have no listener, so they are for use
        // only while the fragment is attached.
        playerQueueFragmentListener = null;
    }

    /**
     * Rebinds only the rows for the given track id, on the main thread, and does nothing when
     * detached. Callers pass the track id in string form.
     */
    private void updateTrackUI(String id) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> playerQueueAdapter.updateTrack(id));
    }

    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent event){

        // The queue shows only tracks, so other entity types are ignored.
        if(event.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK){

            updateTrackUI(event.getEntityId());
        }
    }

    @Subscribe
    public void onMessageEvent(TrackDownloadProgressStateChangedEvent event){
        // The downloads controller is updated before the null check, so a null track is passed to
        // it as well.
        downloadsController.setCurrentDownloadingTrack(event.getTrack());

        if(event.getTrack() != null){
            // The numeric track id is turned into its string form for updateTrackUI.
            updateTrackUI(event.getTrack().getTrackId() + "");
        }
    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent event){
        // All rows are rebound, so both the previously active row and the new one show the right icon.
        if (getActivity() != null) getActivity().runOnUiThread(() -> playerQueueAdapter.notifyDataSetChanged());
        scrollToActiveTrack();
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event){
        // Only favourite changes on tracks refresh a row; the cast to Track is safe after the
        // instanceof check.
        if(event.getEntity() instanceof com.ixreren.models.track.Track) {
            updateTrackUI(((Track) event.getEntity()).getTrackId() + "");
        }
    }

    @Subscribe
    public void onMessageEvent(RemovedTrackFromQueueEvent event) {
        // A removal changes the list length, so the full refresh runs instead of a single-row
        // update.
        updateUi();
    }

}
