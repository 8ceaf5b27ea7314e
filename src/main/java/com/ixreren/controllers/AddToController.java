/*
 * Builds and drives a bottom-sheet "add to" menu backed by a RecyclerView. initializeAddTo must
 * run first, since it creates the dialog, the adapter and the shared item list. Callers then set
 * either the player's object list or an entity type and ID, call setupAddToRV to load the target
 * entity from the database on an IO thread and hand it to the adapter, and finally call show.
 * setupItems fills the shared item list with fixed action strings plus the user's playlists, then
 * pushes the list to the adapter on the UI thread.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.AddToAdapter;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;
import com.musictime.android.R;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddToController {

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    EntityController entityController;
    @Inject
    Context context;
    @Inject
    SessionController sessionController;

    RecyclerView.LayoutManager addToLayoutManager;
    AddToAdapter addToAdapter;
    RecyclerView rvAddTo;
    /**
     * Selects which query setupAddToRV runs: 0 loads a track, 1 an album and 3 a playlist; any
     * other value, including 2, loads nothing.
     */
    private int intAddToEntityType;
    /**
     * Database ID of the target entity, turned into a string for the query.
     */
    private int intAddToEntityID;
    /**
     * Last entity loaded by setupAddToRV; the same object is handed to the adapter.
     */
    Entity addToEntity;
    public BottomSheetDialog addToDialog;

    View view;
    /**
     * Reused across loads; setupItems clears it before refilling, so it only holds the rows of the
     * most recent build.
     */
    List<Object> addToItemList;
    /**
     * Raw list handed to the adapter in place of an entity when the menu is opened from the
     * player.
     */
    private List addToObject;

    /**
     * Injection runs here, so the injected fields are set before any other method can be called.
     */
    public AddToController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Must run before setupAddToRV or show, because both use the dialog, adapter and view created
     * here; calling it again replaces all of them.
     */
    public void initializeAddTo(BaseActivity activity) {
        addToDialog = new BottomSheetDialog(activity);
        // Inflated with a null parent because the dialog supplies its own container in
        // setContentView.
        view = LayoutInflater.from(context).inflate(R.layout.add_to_dialog, null);
        rvAddTo = (RecyclerView) view.findViewById(R.id.rvAddTo);
        addToLayoutManager = new LinearLayoutManager(context);
        rvAddTo.setLayoutManager(addToLayoutManager);
        rvAddTo.setHasFixedSize(true);
        addToAdapter = new AddToAdapter();
        addToAdapter.setContext(context);
        addToAdapter.setActivity(activity);
        rvAddTo.setAdapter(addToAdapter);
        addToDialog.setContentView(view);
        // setupItems clears this list, so it has to exist before the first load.
        addToItemList = new ArrayList<>();
    }

    /**
     * The fromPlayer flag picks the source: true uses the list from setAddToObject and clears the
     * adapter's entity, while false looks up the entity by the type and ID set beforehand. In both
     * paths setupItems fills the rows; in the lookup path it runs once for each mapped row.
     */
    public void setupAddToRV(final boolean fromPlayer) {
        // Holds the ID as a single string, because getEntity takes a list of IDs.
        List list = new ArrayList();
        if (fromPlayer) {
            addToAdapter.setObject(addToObject);
            addToAdapter.setEntity(null);
            setupItems(true);
        } else {
            switch (intAddToEntityType) {
                case 0:
                    // The query runs on an IO thread, and the subscriber handles only the first
                    // emitted result.
                    entityController.getTrack(Integer.toString(intAddToEntityID)).onBackpressureBuffer().subscribeOn(Schedulers.io()).subscribe(new Subscriber<SqlBrite.Query>() {

                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SqlBrite.Query query) {
                            // Maps every row of the result synchronously; a found track is one
                            // row, so the adapter gets it and the rows are built once. If no row
                            // matches, setupItems never runs and the menu stays unfilled.
                            Observable.from(query.asRows(Track.MAPPER).toBlocking().toIterable())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .toBlocking()
                                    .forEach(addToEntity -> {
                                        AddToController.this.addToEntity = addToEntity;
                                        addToAdapter.setEntity(AddToController.this.addToEntity);
                                        setupItems(fromPlayer);
                                    });
                            // Calling onCompleted here unsubscribes after the first result, so
                            // later database changes do not emit again and rebuild the menu.
                            onCompleted();
                        }
                    });
                    break;
                case 1:
                    list.add(intAddToEntityID + "");
                    // Same flow as the track case, but the album is fetched through getEntity with
                    // a one-element ID list.
                    entityController.getEntity(list, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.ENTITY).onBackpressureBuffer().subscribeOn(Schedulers.io()).subscribe(new Subscriber<SqlBrite.Query>() {

                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SqlBrite.Query query) {
                            Observable.from(query.asRows(Album.MAPPER).toBlocking().toIterable())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .toBlocking()
                                    .forEach(addToEntity -> {
                                        AddToController.this.addToEntity = addToEntity;
                                        addToAdapter.setEntity(AddToController.this.addToEntity);
                                        setupItems(fromPlayer);
                                    });
                            onCompleted();
                        }
                    });

                    break;
                case 2:
                    list.add(intAddToEntityID + "");
                    break;
                case 3:
                    list.add(intAddToEntityID + "");
                    // Same flow again, for a playlist.
                    entityController.getEntity(list, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.ENTITY).onBackpressureBuffer().subscribeOn(Schedulers.io()).subscribe(new Subscriber<SqlBrite.Query>() {

                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SqlBrite.Query query) {
                            Observable.from(query.asRows(Playlist.MAPPER).toBlocking().toIterable())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .toBlocking()
                                    .forEach(addToEntity -> {
                                        AddToController.this.addToEntity = addToEntity;
                                        addToAdapter.setEntity(AddToController.this.addToEntity);
                                        setupItems(fromPlayer);
                                    });
                            onCompleted();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Requires initializeAddTo to have run, because the sheet's parent view only exists after
     * setContentView; expanding before showing displays the whole list instead of a partly
     * collapsed sheet.
     */
    public void show() {
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        addToDialog.show();
    }

    /**
     * Rows are built in a fixed order. Example: from the entity path with two playlists the list
     * is add-next, add-bottom, create-playlist, then both playlists, five rows in all; from the
     * player with no playlists it holds only create-playlist.
     */
    private void setupItems(boolean fromPlayer){
        addToItemList.clear();

        if (!fromPlayer){
            addToItemList.add(context.getString(R.string.add_next));
            addToItemList.add(context.getString(R.string.add_bottom));
        }

        addToItemList.add(context.getString(R.string.create_playlist));
        // Playlists are queried and mapped on IO threads, so the list is filled off the main
        // thread and only the adapter update is posted back.
        entityController.getAddToPlaylists().mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>(){

            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Playlist> playlists) {
                addToAdapter.setSharedPreferences(sharedPreferences);
                if (!playlists.isEmpty()) {
                    addToItemList.addAll(playlists);
                }
                // The adapter must be changed on the UI thread, hence the post.
                AndroidOperation.runOnUiThread(() -> addToAdapter.addAll(addToItemList));
                // Unsubscribes after the first playlist result so later changes do not append
                // duplicate playlists to the list.
                onCompleted();
            }
        });
    }

    /**
     * Read by setupAddToRV only when fromPlayer is false; set it together with the type before
     * that call.
     */
    public void setInteAddToEntityID(int intAddToEntityID) {
        this.intAddToEntityID = intAddToEntityID;
    }

    public void setIntAddToEntityType(int intAddToEntityType) {
        this.intAddToEntityType = intAddToEntityType;
    }

    /**
     * Used only when setupAddToRV is called with fromPlayer true.
     */
    public void setAddToObject(List addToObject) {
        this.addToObject = addToObject;
    }
}
