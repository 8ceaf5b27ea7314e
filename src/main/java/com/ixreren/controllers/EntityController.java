/*
 * Keeps the app's local SQLite catalogue of tracks, albums, artists, playlists and teasers, plus
 * the status rows for favourite, offline, broken, section and marked-for-offline entries, and
 * writes through SQLBrite so subscribed queries re-emit after each change. storeEntity and the
 * clear and remove methods write and delete rows keyed by small numeric type and state codes.
 * getEntity and the many getX methods return live QueryObservables over the same tables.
 * contentSync starts an asynchronous sync that chains one-shot queries to sort each album and
 * playlist into downloaded, cached, mixed or partial groups, writes those groups back as offline
 * rows, copies id sets into sessionController and refreshes outdated albums from the server. The
 * cache trimming path deletes cached track files until the tracks directory fits its limit, and it
 * clears their status rows. The album_ids and playlist_ids fields are set by contentSync and read
 * later by the sync callbacks on background threads.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.AlbumSyncCompletedEvent;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.models.BrokenEntity;
import com.ixreren.models.Entity;
import com.ixreren.models.FavouriteEntity;
import com.ixreren.models.OfflineContainer;
import com.ixreren.models.OfflineEntity;
import com.ixreren.models.SectionContent;
import com.ixreren.models.SectionEntity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumListAsAlbums;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.Teaser;
import com.ixreren.models.user.User;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Codes used by the tables this class writes. In favourite, offline and broken, entity_type 1 is a
 * track, 2 an album, 3 an artist and 4 a playlist. Favourite entity_state is 1 for favourited, 2
 * for followed and 3 for owned. Offline entity_state is 1 for cached, 2 for partially cached, 3
 * for downloaded and 4 for queued. section_entity types 1–3 are recommended teaser, album and
 * playlist, and 4–7 are trending track, album, artist and playlist. marked_for_offline uses
 * container_type 1 for an album and 2 for a playlist. The queries and deletes here match on these
 * literals, so a change must reach all of them.
 */
public class EntityController {
    /**
     * Album and playlist ids stored by contentSync. The sync classification requests a server
     * refresh only for containers whose ids appear here. They stay null until the first
     * contentSync call and are non-null after it, because null arguments are replaced with empty
     * lists.
     */
    private List<String> album_ids, playlist_ids;
    /**
     * Used to read string resources, such as the audio-quality and cache-limit preference keys,
     * and to locate the current tracks directory.
     */
    private Context context;
    /**
     * All reads and writes go through this wrapper, so a query created with createQuery re-runs
     * whenever a table it names is changed through the wrapper.
     */
    private BriteDatabase briteDatabase;
    private SessionController sessionController;
    private ConstantsApi constantsApi;
    /**
     * Read for the audio quality, disabled-connectivity, external-storage, max-storage and
     * cache-limit settings.
     */
    private SharedPreferences sharedPreferences;
    private SimfyApi simfyApi;
    /**
     * Receives an EntityOfflineStateChangedEvent for each offline, queued or broken status write,
     * plus the sync result events. The sync result events are posted through handler.
     */
    private EventBus eventBus;
    private UserController userController;
    private AnalyticsController analyticsController;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built this
     * controller. runOnUiThread reaches the main thread only if the controller was constructed
     * there.
     */
    Handler handler;


    /**
     * Only stores the collaborators and creates the Handler; no database work happens here.
     * Handler's no-argument constructor needs a Looper on the calling thread.
     */
    public EntityController(Context context, BriteDatabase briteDatabase, SessionController sessionController, ConstantsApi constantsApi, SharedPreferences sharedPreferences, SimfyApi simfyApi, EventBus eventBus, UserController userController, AnalyticsController analyticsController) {
        this.context = context;
        this.briteDatabase = briteDatabase;
        this.sessionController = sessionController;
        this.constantsApi = constantsApi;
        this.sharedPreferences = sharedPreferences;
        this.simfyApi = simfyApi;
        this.eventBus = eventBus;
        this.userController = userController;
        this.analyticsController = analyticsController;
        handler = new Handler();
    }

    /**
     * Replaces every downloaded-album offline row (type 2, state 3) with rows for the given ids.
     * It first loads the stored album rows for those ids, then deletes the old rows and writes
     * DOWNLOADED rows for the albums found, so an id with no album row is dropped. An empty list
     * only clears the rows, synchronously. A non-empty list does all its work later on an io
     * thread.
     */
    private void storeDownloadedAlbums(List<String> album_ids) {
        if (album_ids.size() > 0) {
            // SQLBrite query observables stay open and re-emit whenever the album table changes.
            // onNext therefore takes the first list and calls onCompleted itself to unsubscribe;
            // otherwise every later album write would rerun this replacement.
            getEntity(album_ids, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                // A failed query leaves the existing downloaded-album rows untouched.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Album> albums) {
                    // The delete runs as its own statement before storeEntity opens its
                    // transaction. Subscribers of the offline table may therefore see one emission
                    // with this category empty before the new rows arrive.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_ALBUMS);
                    if (albums.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(albums);
                        // STORAGE_TYPE.DOWNLOADED writes state 3, type 2 rows for albums and posts
                        // one EntityOfflineStateChangedEvent per album.
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
                    }
                    onCompleted();
                }
            });
        } else {
            // No album is in this group any more, so the old rows are removed and no event is
            // posted.
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_ALBUMS);
        }
    }

    /**
     * Same replace pattern as storeDownloadedAlbums, for cached albums (type 2, state 1).
     * syncAlbumContainerTracks puts an album in this group when all its playable tracks are
     * cached, or are cached and downloaded together. The row written is state 1 even when some of
     * those tracks are downloaded.
     */
    private void storeCachedAlbums(List<String> album_ids) {
        if (album_ids.size() > 0) {
            // The ids are matched against the album table first. Only albums that have a stored
            // row get an offline row, because storeEntity reads the ids from Album objects.
            getEntity(album_ids, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Album> albums) {
                    // The old cached-album rows are cleared inside this callback, so they
                    // disappear only once the album lookup has produced its first result.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_ALBUMS);
                    if (albums.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(albums);
                        // CACHED posts an offline-state event per album, in addition to the table
                        // notification.
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.CACHED);
                    }
                    onCompleted();
                }
            });
        } else {
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_ALBUMS);
        }
    }

    /**
     * Replaces the partially cached album rows (type 2, state 2). Albums in the mixed or partially
     * downloaded groups get no offline row in this class; their ids go only to sessionController.
     */
    private void storePartiallyCachedAlbums(List<String> album_ids) {
        if (album_ids.size() > 0) {
            // The lookup runs on Schedulers.io, so this method returns before any row changes.
            getEntity(album_ids, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Album> albums) {
                    // Clears the state 2 album rows and keeps cached, downloaded and queued rows.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_PARTIALLY_CACHED_ALBUMS);
                    if (albums.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(albums);
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.PARTIALLY_CACHED);
                    }
                    onCompleted();
                }
            });
        } else {
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_PARTIALLY_CACHED_ALBUMS);
        }
    }


    /**
     * Playlist counterpart of storeDownloadedAlbums: it replaces the offline rows with type 4,
     * state 3. Playlists are loaded by id from the playlist table through getEntity with
     * STORAGE_TYPE.ENTITY before anything is deleted.
     */
    private void storeDownloadedPlaylists(List<String> playlist_ids) {
        if (playlist_ids.size() > 0) {
            // Only playlists that have a stored playlist row survive this lookup and receive a
            // downloaded row.
            getEntity(playlist_ids, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Playlist> playlists) {
                    // Clearing inside onNext means a failed lookup leaves the previous
                    // downloaded-playlist rows in place.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_PLAYLISTS);
                    if (playlists.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(playlists);
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
                    }
                    onCompleted();
                }
            });
        } else {
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_DOWNLOADED_PLAYLISTS);
        }
    }

    /**
     * Replaces the cached playlist rows (type 4, state 1) with rows for the given ids. The flow is
     * the same as for albums.
     */
    private void storeCachedPlaylists(List<String> playlist_ids) {
        if (playlist_ids.size() > 0) {
            getEntity(playlist_ids, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Playlist> playlists) {
                    // The old state 1 playlist rows are removed here, before the replacement
                    // transaction starts.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_PLAYLISTS);
                    if (playlists.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(playlists);
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.CACHED);
                    }
                    onCompleted();
                }
            });
        } else {
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_CACHED_PLAYLISTS);
        }
    }

    /**
     * Replaces the partially cached playlist rows (type 4, state 2). An empty id list clears them
     * synchronously.
     */
    private void storePartiallyCachedPlaylists(List<String> playlist_ids) {
        if (playlist_ids.size() > 0) {
            getEntity(playlist_ids, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Playlist> playlists) {
                    // This delete touches only state 2 playlist rows, so downloaded and cached
                    // playlists keep theirs.
                    clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_PARTIALLY_CACHED_PLAYLISTS);
                    if (playlists.size() > 0) {
                        List<Entity> entities = new ArrayList<>();
                        entities.addAll(playlists);
                        storeEntity(entities, SimfyConstants.STORAGE_TYPE.PARTIALLY_CACHED);
                    }
                    onCompleted();
                }
            });
        } else {
            clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS.CLEAR_PARTIALLY_CACHED_PLAYLISTS);
        }
    }

    /**
     * Posts the runnable to handler's looper and returns at once. The callback runs later on that
     * looper's thread, not on the calling io thread.
     */
    private void runOnUiThread(Runnable callabck) {
        handler.post(callabck);
    }

    /**
     * Writes a batch of entities in one transaction. storageType chooses both the table and how
     * each entity becomes a row: ENTITY stores the full model, while the status types store only
     * the id plus type and state codes. Inside each case an instanceof chain picks the row shape,
     * and types a case does not list are skipped. Each insert uses CONFLICT_REPLACE. Each insert
     * failure is caught on its own, so one bad entity does not stop the rest.
     */
    public void storeEntity(List<Entity> entities, SimfyConstants.STORAGE_TYPE storageType) {
        // Declared outside the try so that finally can end it.
        BriteDatabase.Transaction transaction = null;
        try {
            // SQLBrite holds table-change notifications until the transaction ends, so subscribers
            // see the whole batch in one emission.
            transaction = briteDatabase.newTransaction();
            switch (storageType) {
                case ENTITY:
                    for (Entity entity : entities) {
                        // The order of the instanceof tests decides the branch. An object that
                        // passes several tests is stored only by the first.
                        if (entity instanceof Track) {
                            Track.ObjectBuilder trackBuilder = new Track.ObjectBuilder();
                            trackBuilder.track((Track) entity, 0, 0, 0);
                            try {
                                // If the row clashes with an existing one on a unique key,
                                // CONFLICT_REPLACE deletes the old row and inserts this one
                                // instead of failing.
                                briteDatabase.insert("track", trackBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Album) {
                            Album.ObjectBuilder albumBuilder = new Album.ObjectBuilder();
                            albumBuilder.album((Album) entity);
                            try {
                                briteDatabase.insert("album", albumBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Artist) {
                            Artist.ObjectBuilder artistBuilder = new Artist.ObjectBuilder();
                            artistBuilder.artist((Artist) entity);
                            try {
                                briteDatabase.insert("artist", artistBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Playlist) {
                            Playlist.ObjectBuilder playlistBuilder = new Playlist.ObjectBuilder();
                            playlistBuilder.playlist((Playlist) entity);
                            try {
                                briteDatabase.insert("playlist", playlistBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof ContainerTracks) {
                            // ContainerTracks rows hold a container id, a container type and a
                            // comma-separated track_ids string. The sync methods later split that
                            // string to classify the container.
                            ContainerTracks.ObjectBuilder containerTracksBuilder = new ContainerTracks.ObjectBuilder();
                            containerTracksBuilder.container_tracks((ContainerTracks) entity);

                            try {
                                briteDatabase.insert("container_tracks", containerTracksBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof OfflineEntity) {
                            // On the ENTITY path an OfflineEntity is stored whole through its
                            // ObjectBuilder. The OFFLINE_ENTITY case below rebuilds it from its
                            // id, state and type.
                            OfflineEntity.ObjectBuilder offlineEntityBuilder = new OfflineEntity.ObjectBuilder();
                            offlineEntityBuilder.offlineEntity((OfflineEntity) entity);
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Teaser) {
                            Teaser.ObjectBuilder teaserBuilder = new Teaser.ObjectBuilder();
                            teaserBuilder.teaser((Teaser) entity);
                            try {
                                briteDatabase.insert("teaser", teaserBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;
                // Favourite rows use entity_state 1 with type 1 for a track, 2 for an album or 3
                // for an artist. Playlists are not written here; they go through FOLLOWED or
                // OWNED.
                case FAVOURITE:
                    for (Entity entity : entities) {
                        if (entity instanceof Track) {
                            FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                            // Prefixing with an empty string turns the numeric id into the String
                            // the builder takes, so 42 becomes "42".
                            favouriteEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                            favouriteEntityBuilder.entity_state("1");
                            favouriteEntityBuilder.entity_type("1");
                            try {
                                briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Album) {
                            FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                            favouriteEntityBuilder.entity_id("" + ((Album) entity).getId());
                            favouriteEntityBuilder.entity_state("1");
                            favouriteEntityBuilder.entity_type("2");
                            try {
                                briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Artist) {
                            FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                            favouriteEntityBuilder.entity_id("" + ((Artist) entity).getId());
                            favouriteEntityBuilder.entity_state("1");
                            favouriteEntityBuilder.entity_type("3");
                            try {
                                briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;
                // Every entity is cast to Playlist. Any other type throws ClassCastException at
                // the cast, which lies outside the inner try. The outer catch then takes it,
                // markSuccessful is skipped and the transaction's inserts are discarded.
                case FOLLOWED:
                    for (Entity entity : entities) {
                        FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                        favouriteEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                        favouriteEntityBuilder.entity_state("2");
                        favouriteEntityBuilder.entity_type("4");
                        try {
                            briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception ex) {
                        }
                    }
                    break;
                // Cached rows use offline state 1. The finally block posts an
                // EntityOfflineStateChangedEvent after each insert, even if the insert threw. The
                // event goes out before the transaction commits.
                case CACHED:
                    for (Entity entity : entities) {
                        if (entity instanceof Track) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                            offlineEntityBuilder.entity_state("1");
                            offlineEntityBuilder.entity_type("1");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                // Listeners receive the entity object itself, not the stored row.
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                        else if (entity instanceof Album) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Album) entity).getId());
                            offlineEntityBuilder.entity_state("1");
                            offlineEntityBuilder.entity_type("2");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                        else if (entity instanceof Playlist) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                            offlineEntityBuilder.entity_state("1");
                            offlineEntityBuilder.entity_type("4");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                    }
                    break;
                // Only albums and playlists are written with state 2; tracks and other types are
                // skipped.
                case PARTIALLY_CACHED:
                    for (Entity entity : entities) {
                        if (entity instanceof Album) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Album) entity).getId());
                            offlineEntityBuilder.entity_state("2");
                            offlineEntityBuilder.entity_type("2");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                        else if (entity instanceof Playlist) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                            offlineEntityBuilder.entity_state("2");
                            offlineEntityBuilder.entity_type("4");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                    }
                    break;

                // Downloaded uses state 3 for tracks, albums and playlists alike. Artists and
                // teasers get no row.
                case DOWNLOADED:
                    for (Entity entity : entities) {
                        if (entity instanceof Track) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                            offlineEntityBuilder.entity_state("3");
                            offlineEntityBuilder.entity_type("1");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                        else if (entity instanceof Album) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Album) entity).getId());
                            offlineEntityBuilder.entity_state("3");
                            offlineEntityBuilder.entity_type("2");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                        else if (entity instanceof Playlist) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                            offlineEntityBuilder.entity_state("3");
                            offlineEntityBuilder.entity_type("4");
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            } finally {
                                eventBus.post(new EntityOfflineStateChangedEvent(entity));
                            }
                        }
                    }
                    break;

                // Trending rows go to section_entity with only an id and a type code from 4 to 7.
                // getTrendingTracks and its siblings join them back to the full model rows.
                case TRENDING:
                    for (Entity entity : entities) {
                        if (entity instanceof Track) {
                            SectionEntity.Builder trendingEntityBuilder = new SectionEntity.Builder();
                            trendingEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                            trendingEntityBuilder.entity_type("4");
                            try {
                                briteDatabase.insert("section_entity", trendingEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Album) {
                            SectionEntity.Builder trendingEntityBuilder = new SectionEntity.Builder();
                            trendingEntityBuilder.entity_id("" + ((Album) entity).getId());
                            trendingEntityBuilder.entity_type("5");
                            try {
                                briteDatabase.insert("section_entity", trendingEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Artist) {
                            SectionEntity.Builder trendingEntityBuilder = new SectionEntity.Builder();
                            trendingEntityBuilder.entity_id("" + ((Artist) entity).getId());
                            trendingEntityBuilder.entity_type("6");
                            try {
                                briteDatabase.insert("section_entity", trendingEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Playlist) {
                            SectionEntity.Builder trendingEntityBuilder = new SectionEntity.Builder();
                            trendingEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                            trendingEntityBuilder.entity_type("7");
                            try {
                                briteDatabase.insert("section_entity", trendingEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;

                // Recommendation rows use section type 2 for albums, 3 for playlists and 1 for
                // teasers.
                case WE_RECOMMEND:
                    for (Entity entity : entities) {
                        if (entity instanceof Album) {
                            SectionEntity.Builder RecommendEntityBuilder = new SectionEntity.Builder();
                            RecommendEntityBuilder.entity_id("" + ((Album) entity).getId());
                            RecommendEntityBuilder.entity_type("2");
                            try {
                                briteDatabase.insert("section_entity", RecommendEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Playlist) {
                            SectionEntity.Builder RecommendEntityBuilder = new SectionEntity.Builder();
                            RecommendEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                            RecommendEntityBuilder.entity_type("3");
                            try {
                                briteDatabase.insert("section_entity", RecommendEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                        else if (entity instanceof Teaser) {
                            SectionEntity.Builder RecommendEntityBuilder = new SectionEntity.Builder();
                            // Teasers are keyed by getRecord_id, and getWeRecommendTeasers joins
                            // on record_id.
                            RecommendEntityBuilder.entity_id("" + ((Teaser) entity).getRecord_id());
                            RecommendEntityBuilder.entity_type("1");
                            try {
                                briteDatabase.insert("section_entity", RecommendEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;

                // Queued-for-download applies to tracks: each entity is cast to Track and its row
                // gets state 4. getDownloadableTracks excludes these ids.
                case QUEUED_FOR_DOWNLOAD:
                    for (Entity entity : entities) {
                        OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                        offlineEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                        offlineEntityBuilder.entity_state("4");
                        offlineEntityBuilder.entity_type("1");
                        try {
                            briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception ex) {
                        } finally {
                            eventBus.post(new EntityOfflineStateChangedEvent(entity));
                        }
                    }
                    break;

                // Broken tracks live in their own table, keyed by id and type 1, with no state
                // column set. The offline-state event is posted for them as well.
                case BROKEN:
                    for (Entity entity : entities) {
                        BrokenEntity.Builder brokenEntityBuilder = new BrokenEntity.Builder();
                        brokenEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                        brokenEntityBuilder.entity_type("1");
                        try {
                            briteDatabase.insert("broken", brokenEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception ex) {
                        } finally {
                            eventBus.post(new EntityOfflineStateChangedEvent(entity));
                        }
                    }
                    break;

                // Owned playlists are favourite rows with state 3. storeOwnedPlaylists writes the
                // same shape from bare id strings.
                case OWNED:
                    for (Entity entity : entities) {
                        FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                        favouriteEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                        favouriteEntityBuilder.entity_state("3");
                        favouriteEntityBuilder.entity_type("4");
                        try {
                            briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception ex) {
                        }
                    }
                    break;

                // Entities here must be OfflineContainer objects, which are stored whole in
                // marked_for_offline. getEntity and removeEntity match those rows by
                // container_type 1 for an album or 2 for a playlist.
                case MARKED_FOR_OFFLINE:
                    for (Entity entity : entities) {
                        OfflineContainer.ObjectBuilder offlineContainerBuilder = new OfflineContainer.ObjectBuilder();
                        offlineContainerBuilder.offlineContainer((OfflineContainer) entity);
                        try {
                            briteDatabase.insert("marked_for_offline",  offlineContainerBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception ex) {
                        }
                    }
                    break;

                // Copies the id, state and type from each OfflineEntity, so the caller supplies
                // the codes. Items that are not OfflineEntity are skipped.
                case OFFLINE_ENTITY:
                    for (Entity entity : entities) {
                        if (entity instanceof OfflineEntity) {
                            OfflineEntity.Builder offlineEntityBuilder = new OfflineEntity.Builder();
                            offlineEntityBuilder.entity_id("" + ((OfflineEntity) entity).getEntityId());
                            offlineEntityBuilder.entity_state("" + ((OfflineEntity) entity).getEntityState());
                            offlineEntityBuilder.entity_type("" + ((OfflineEntity) entity).getEntityType());
                            try {
                                briteDatabase.insert("offline", offlineEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // Reached only if no exception escaped the switch. Ending the transaction without this
            // call discards every insert made by this call.
            transaction.markSuccessful();
        }catch (Exception e) {
        }finally {
            transaction.end();
        }
    }

    /**
     * The id string goes inside IN (...) unchanged, so the caller passes one id or a ready-made
     * comma list such as "12,15".
     */
    public QueryObservable getTrack(String id) {
        String QUERY = "SELECT * FROM track WHERE track_id IN (" + id + ")";
        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Builds a live query for one storage category and entity type. It filters by the id list when
     * that list is non-null and non-empty, and is unfiltered otherwise. For the status categories
     * it joins the model table with favourite, offline or section_entity through entity_id and the
     * shared codes. A pair with no matching case returns null; for example, CACHED with ARTIST
     * returns null. QUEUED_FOR_DOWNLOAD and BROKEN ignore both id and entityType, and FOLLOWED and
     * OWNED ignore entityType.
     */
    public QueryObservable getEntity(List<String> id, SimfyConstants.ENTITY_TYPE entityType, SimfyConstants.STORAGE_TYPE storageType) {
        QueryObservable query_observable = null;
        switch (storageType) {
            case ENTITY:
                switch (entityType) {
                    case TRACK:
                        if (id != null && !id.isEmpty()) {
                            // Track lookups by id leave out rows that have a
                            // track_not_playable_because value, so an unplayable track is not
                            // returned even when its id is requested.
                            String QUERY = "SELECT * FROM track WHERE track_id IN (" + FormatUtils.commaSeperateForQuery(id) + ") AND track_not_playable_because IS NULL";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            // This break leaves the inner entityType switch; the break after that
                            // switch ends the storageType case.
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("track", "SELECT * FROM track");
                            break;
                        }

                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM album WHERE id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("album", "SELECT * FROM album");
                            break;
                        }

                    case ARTIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM artist WHERE id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("artist", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("artist", "SELECT * FROM artist");
                            break;
                        }

                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM playlist WHERE id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("playlist", "SELECT * FROM playlist");
                            break;
                        }

                    // container_tracks rows are filtered by the text container_type 'album' (or
                    // 'playlist' below). marked_for_offline uses numeric container types instead.
                    case ALBUM_TRACKS:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'album' AND container_id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";
                            query_observable = briteDatabase.createQuery("container_tracks", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("container_tracks", "SELECT * FROM container_tracks WHERE container_type = 'album'");
                            break;
                        }

                    case PLAYLIST_TRACKS:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'playlist' AND container_id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("container_tracks", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("container_tracks", "SELECT * FROM container_tracks WHERE container_type = 'playlist'");
                            break;
                        }

                    // Teasers are matched on teaser_id here, whereas the section queries match
                    // them on record_id.
                    case TEASER:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM teaser WHERE teaser_id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("teaser", QUERY);
                            break;
                        }
                        else {
                            query_observable = briteDatabase.createQuery("teaser", "SELECT * FROM teaser");
                            break;
                        }

                    default:
                        break;
                }
                break;
            // The INNER JOIN has no ON clause. The WHERE clause pairs the rows through entity_id =
            // track_id, together with state 1 and type 1.
            case FAVOURITE:
                switch (entityType) {
                    case TRACK:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM track INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM track INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            break;
                        }

                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM album INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 2 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM album INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 2";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }

                    case ARTIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM artist INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 3 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM artist INNER JOIN favourite WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 3";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }

                    default:
                        break;
                }
                break;

            // Followed playlists are favourite rows with state 2. The id list filters on the
            // playlist id.
            case FOLLOWED:
                if (id != null && !id.isEmpty()) {
                    String QUERY = "SELECT * FROM playlist INNER JOIN favourite WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 4 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                    query_observable = briteDatabase.createQuery("playlist", QUERY);
                    break;
                }
                else {
                    String QUERY = "SELECT * FROM playlist INNER JOIN favourite WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 4";
                    query_observable = briteDatabase.createQuery("playlist", QUERY);
                    break;
                }

            // Cached tracks, albums and playlists all use offline state 1.
            case CACHED:
                switch (entityType) {
                    case TRACK:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            break;
                        }
                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 2 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }
                        else {
                            // Only this unfiltered cached-album query adds ORDER BY title; the
                            // other cached queries leave the row order to SQLite.
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 2" + " ORDER BY title";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }

                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 4 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = id AND entity_type = 4";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }

                    default:
                        break;
                }
                break;

            // Only albums and playlists have partially cached rows, so any other entity type
            // returns null.
            case PARTIALLY_CACHED:
                switch (entityType) {
                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 2 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 2";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }

                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 4 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 2" + " AND entity_id = id AND entity_type = 4";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }

                    default:
                        break;
                }
                break;

            // Downloaded tracks, albums and playlists are offline rows with state 3, joined to
            // their model tables.
            case DOWNLOADED:
                switch (entityType) {
                    case TRACK:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = track_id AND entity_type = 1 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = track_id AND entity_type = 1";
                            query_observable = briteDatabase.createQuery("track", QUERY);
                            break;
                        }

                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 2 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM album INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 2";
                            query_observable = briteDatabase.createQuery("album", QUERY);
                            break;
                        }

                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 4 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM playlist INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 4";
                            query_observable = briteDatabase.createQuery("playlist", QUERY);
                            break;
                        }

                    default:
                        break;
                }
                break;

            // Trending queries return bare section_entity rows, not joined model rows.
            // getTrendingTracks and its siblings return the joined form. This inner switch has no
            // default, so an unlisted entity type yields null.
            case TRENDING:
                switch (entityType) {
                    case TRACK:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 4 ORDER BY rowid IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 4";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 5 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 5";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case ARTIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 6 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 6";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 7 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 7";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                }
                break;

            // Returns section_entity rows only. TEASER, ALBUM and PLAYLIST map to codes 1, 2 and
            // 3, and any other entity type leaves the result null.
            case WE_RECOMMEND:
                switch (entityType) {
                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 2 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 2";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 3 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 3";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case TEASER:
                        if (id != null && !id.isEmpty()) {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 1 IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            String QUERY = "SELECT * FROM section_entity WHERE entity_type = 1";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                }
                break;

            case QUEUED_FOR_DOWNLOAD:
                // A local declared in one case of a switch stays in scope for the cases after it,
                // which is why the later cases assign QUERY without declaring it again.
                String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 4" + " AND entity_id = track_id AND entity_type = 1";
                query_observable = briteDatabase.createQuery("track", QUERY);
                break;

            case BROKEN:
                // Broken tracks have no state code, so this join matches only on the id and type
                // 1.
                QUERY = "SELECT * FROM track INNER JOIN broken WHERE entity_id = track_id AND entity_type = 1";
                query_observable = briteDatabase.createQuery("track", QUERY);
                break;

            // Owned playlists are favourite rows with state 3, optionally filtered by playlist id.
            case OWNED:
                if (id != null && !id.isEmpty()) {
                    QUERY = "SELECT * FROM playlist INNER JOIN favourite WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 4 AND id IN (" + FormatUtils.commaSeperate(id) + ")";
                    query_observable = briteDatabase.createQuery("playlist", QUERY);
                    break;
                }
                else {
                    QUERY = "SELECT * FROM playlist INNER JOIN favourite WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 4";
                    query_observable = briteDatabase.createQuery("playlist", QUERY);
                    break;
                }

            // Returns marked_for_offline rows with container_type 1 for albums or 2 for playlists,
            // matched against container_id.
            case MARKED_FOR_OFFLINE:
                switch (entityType) {
                    case ALBUM:
                        if (id != null && !id.isEmpty()) {
                            QUERY = "SELECT * FROM marked_for_offline WHERE container_type = 1 AND container_id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            QUERY = "SELECT * FROM marked_for_offline WHERE container_type = 1";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    case PLAYLIST:
                        if (id != null && !id.isEmpty()) {
                            QUERY = "SELECT * FROM marked_for_offline WHERE container_type = 2 AND container_id IN (" + FormatUtils.commaSeperate(id) + ")";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                        else {
                            QUERY = "SELECT * FROM marked_for_offline WHERE container_type = 2";
                            query_observable = briteDatabase.createQuery("section_entity", QUERY);
                            break;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Null when no case built a query.
        return query_observable;
    }

    /**
     * Writes the user row in its own transaction. In finally it then hands the user to
     * sessionController and, for non-guest users, adds two account tags built from the
     * subscription type and the signup country. Because that block is in finally,
     * sessionController receives the user even when the insert failed.
     */
    public void storeUser(User user) {
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        try {
            User.ObjectBuilder userBuilder = new User.ObjectBuilder();
            userBuilder.User(user);
            try {
                briteDatabase.insert("user", userBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
            }catch (Exception ex) {
                Log.i("Error", ex.toString());
            }
            // Runs even after a failed insert, because that failure is caught just above. The
            // commit then contains no new row.
            transaction.markSuccessful();
        }catch (Exception ex) {
            Log.i("Error", ex.toString());
        }finally {
            transaction.end();
            // The session copy is updated after the transaction ends, so database readers see the
            // row before session-based readers do.
            sessionController.storeUser(user);
            if (!user.isGuestUser()) {
                // A subscription type X gives the tag account_type_X, and a country code C gives
                // signup_country_code_C.
                analyticsController.addAirshipTag(AirshipTagGroup.ACCOUNT, "account_type_" + user.getSubscriptionType());
                analyticsController.addAirshipTag(AirshipTagGroup.ACCOUNT, "signup_country_code_" + user.getSignupCountryCode());
            }
        }
    }

    /**
     * If several user rows exist, the one whose access_token sorts highest is returned.
     * clearPrepaidPurchasesFromDatabase empties this table.
     */
    public QueryObservable getUser() {
        return briteDatabase.createQuery("user", "SELECT * FROM user ORDER BY access_token DESC LIMIT 1");
    }

    /**
     * entityType and section are bound, in that order, to the two ? placeholders of the subquery.
     */
    public QueryObservable getSectionContent(String entityType, String section) {
        return briteDatabase.createQuery("", GET_SECTION_CONTENT(entityType, section), entityType, section);
    }

    /**
     * Records which entities belong to a named section. It writes one section_content row per
     * entity, holding the id, a text type name, the current user's denomination and a shared
     * updated_at time. An empty list writes nothing and opens no transaction.
     * getSectionContent(entityType, section) reads these rows back by entity_type and section.
     */
    public void storeSectionContent(List<Object> entities, String section) {
        if (entities.size() > 0) {
            BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
            // One timestamp is taken for the whole batch, so every row written by this call shares
            // updated_at.
            long now = DateTime.now().getMillis();
            // One builder instance serves every row; build is called once per entity.
            SectionContent.Builder sectionContentEntityBuilder = new SectionContent.Builder();
            for (Object entity : entities) {
                if (entity instanceof Teaser) {
                    sectionContentEntityBuilder.entity_id("" + ((Teaser) entity).getRecord_id());
                    sectionContentEntityBuilder.entity_type("teaser");
                }
                else if (entity instanceof Track) {
                    sectionContentEntityBuilder.entity_id("" + ((Track) entity).getTrackId());
                    sectionContentEntityBuilder.entity_type("track");
                }
                else if (entity instanceof Album) {
                    sectionContentEntityBuilder.entity_id("" + ((Album) entity).getId());
                    sectionContentEntityBuilder.entity_type("album");
                }
                else if (entity instanceof Artist) {
                    sectionContentEntityBuilder.entity_id("" + ((Artist) entity).getId());
                    sectionContentEntityBuilder.entity_type("artist");
                }
                else if (entity instanceof Playlist) {
                    sectionContentEntityBuilder.entity_id("" + ((Playlist) entity).getId());
                    sectionContentEntityBuilder.entity_type("playlist");
                }
                // userController.getUser() is called for each row, and its denomination is stored
                // with that row.
                sectionContentEntityBuilder.denomination(userController.getUser().getDenominationApiName());
                sectionContentEntityBuilder.section(section);
                sectionContentEntityBuilder.updated_at(now);
                try {
                    briteDatabase.insert("section_content", sectionContentEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                }catch (Exception ex) {
                }
            }
            transaction.markSuccessful();
            transaction.end();
        }
    }

    /**
     * Single-placeholder query for all section_content rows of one section, used by
     * getSectionContent(String).
     */
    private String GET_SECTION_CONTENT(String section) {
        String SELECT_QUERY = "SELECT * FROM section_content WHERE section = ?";

        return SELECT_QUERY;
    }

    /**
     * Maps an entity type name to its table and key column and wraps a subquery over
     * section_content. For example, "album" gives SELECT * FROM album WHERE id IN ( SELECT
     * entity_id FROM section_content WHERE entity_type = ? AND section = ?). Only the five names
     * below map to a table.
     */
    private String GET_SECTION_CONTENT(String entityType, String section) {
        String SELECT_QUERY = "SELECT * FROM ";
        String table = "";
        String column = "";

        switch (entityType) {
            case "teaser":
                table = "teaser";
                // Teasers are keyed by record_id, matching the getRecord_id value that
                // storeSectionContent stores for them.
                column = "record_id";
                break;
            case "track":
                table = "track";
                column = "track_id";
                break;
            case "album":
                table = "album";
                column = "id";
                break;
            case "artist":
                table = "artist";
                column = "id";
                break;
            case "playlist":
                table = "playlist";
                column = "id";
                break;
			default:
				break;
        }

        // The entity_type compared here is the text name, such as "track", not the numeric codes
        // used by the status tables.
        SELECT_QUERY += table + " WHERE " + column + " IN ( SELECT entity_id FROM section_content WHERE entity_type = ? AND section = ?)";

        return SELECT_QUERY;
    }

    /**
     * Registered on section_content, so writes through storeSectionContent or clearSectionContent
     * make it emit again.
     */
    public QueryObservable getSectionContent(String section) {
        return briteDatabase.createQuery("section_content", GET_SECTION_CONTENT(section), section);
    }

    /**
     * A null where clause deletes every row. The String[] cast selects the delete overload that
     * takes an argument array.
     */
    public void clearPrepaidPurchasesFromDatabase() {
        briteDatabase.delete("prepaid_purchases", null, (String[]) null);
        briteDatabase.delete("user", null, (String[]) null);
    }

    /**
     * Builds the My Music track list from one filter group, an optional search term and a sort
     * order. With no flag set, the list is every downloaded, cached or favourited track. Otherwise
     * downloaded and cached are ORed with each other and favourited is ANDed on. sortByArtist
     * sorts by artist name instead of title, and both sorts ignore case through COLLATE NOCASE.
     * searchTerm must be non-null because its length is read.
     */
    public QueryObservable getMyMusicTracks(String searchTerm, boolean showDownloaded, boolean showCached, boolean showFavourited, boolean sortByArtist) {
        String QUERY = "SELECT * FROM track";

        // With no flag the result is the union of downloaded (state 3), cached (state 1) and
        // favourited (favourite state 1) tracks, inside one parenthesis group.
        if (!showDownloaded && !showCached && !showFavourited) {
            QUERY += " WHERE (track_id IN ( SELECT entity_id FROM offline WHERE entity_state = 3 AND entity_type = 1)";
            QUERY += " OR track_id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 AND entity_type = 1)";
            QUERY += " OR track_id IN ( SELECT entity_id FROM favourite WHERE entity_state = 1 AND entity_type = 1)";
        }
        else {
            // 1=1 gives the later fragments a clause they can start with AND. With showDownloaded
            // and showCached the result is WHERE (1=1 AND (downloaded OR cached)). With only
            // showCached it is WHERE (1=1 AND cached).
            QUERY += " WHERE (1=1";
            if (showDownloaded) {
                QUERY += " AND (track_id IN ( SELECT entity_id FROM offline WHERE entity_state = 3 AND entity_type = 1)";
                // Closes the group opened above when no cached fragment will add an OR to it.
                if (!showCached)
                    QUERY += ")";
            }
            if (showCached) {
                if (showDownloaded)
                    QUERY += " OR track_id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 AND entity_type = 1))";
                else
                    QUERY += " AND track_id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 AND entity_type = 1)";
            }
            if (showFavourited) {
                QUERY += " AND track_id IN ( SELECT entity_id FROM favourite WHERE entity_state = 1 AND entity_type = 1)";
            }
        }

        // Closes the parenthesis opened right after WHERE in either branch, so the search clause
        // below is ANDed with the whole filter.
        QUERY += ")";

        if (searchTerm.length() > 0) {
			// Doubling each single quote keeps the term inside the SQL string literal, so
			// rock'n'roll becomes rock''n''roll. The characters % and _ in the term still act as
			// LIKE wildcards.
			QUERY += " AND ((track_title LIKE '%" + searchTerm.replace("'", "''") + "%') OR (track_album_title LIKE '%" + searchTerm.replace("'", "''") + "%') OR (track_artist_name LIKE '%" + searchTerm.replace("'", "''") + "%'))";
        }

        // COLLATE NOCASE makes "abba" and "ABBA" sort together.
        if (sortByArtist)
            QUERY += " ORDER BY track_artist_name COLLATE NOCASE";
        else
            QUERY += " ORDER BY track_title COLLATE NOCASE";
        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Album counterpart of getMyMusicTracks, with the same parenthesis scheme. The cached filter
     * subqueries also name offline state 2, and the search covers title and artist_name.
     */
    public QueryObservable getMyMusicAlbums(String searchTerm, boolean showDownloaded, boolean showCached, boolean showFavourited, boolean sortByArtist) {
        String QUERY = "SELECT * FROM album";
        if (!showDownloaded && !showCached && !showFavourited) {
            QUERY += " WHERE (id IN ( SELECT entity_id FROM offline WHERE entity_state = 3 AND entity_type = 2)";
            QUERY += " OR id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 AND entity_type = 2)";
            QUERY += " OR id IN ( SELECT entity_id FROM favourite WHERE entity_state = 1 AND entity_type = 2)";
        }
        else {
            QUERY += " WHERE (1=1";
            if (showDownloaded) {
                QUERY += " AND (id IN ( SELECT entity_id FROM offline WHERE entity_state = 3 AND entity_type = 2)";
                if (!showCached)
                    QUERY += ")";
            }
            if (showCached) {
                if (showDownloaded)
                    QUERY += " OR id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 AND entity_type = 2))";
                else
                    QUERY += " AND id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 AND entity_type = 2)";
            }
            if (showFavourited) {
                QUERY += " AND id IN ( SELECT entity_id FROM favourite WHERE entity_state = 1 AND entity_type = 2)";
            }
        }

        QUERY += ")";

        if (searchTerm.length() > 0) {
            QUERY += " AND ((title LIKE '%" + searchTerm.replace("'", "''") + "%') OR (artist_name LIKE '%" + searchTerm.replace("'", "''") + "%'))";
        }

        if (sortByArtist)
            QUERY += " ORDER BY artist_name COLLATE NOCASE";
        else
            QUERY += " ORDER BY title COLLATE NOCASE";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Returns favourited artists (favourite state 1, type 3) ordered by name, narrowed by name
     * when searchTerm is non-empty.
     */
    public QueryObservable getMyMusicArtists(String searchTerm, boolean showDownloaded, boolean showCached, boolean showFavourited, boolean sortByArtist) {
        String QUERY = "SELECT * FROM artist WHERE 1=1";
        QUERY += " AND id IN ( SELECT entity_id FROM favourite WHERE entity_state = 1 AND entity_type = 3)";

        if (searchTerm.length() > 0) {
            QUERY += " AND ((name LIKE '%" + searchTerm.replace("'", "''") + "%'))";
        }

        QUERY += " ORDER BY name COLLATE NOCASE";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Starts from followed or owned playlists (favourite state 2 or 3) in both branches. It
     * narrows by the offline filters and the followed filter when showDownloaded, showCached or
     * showFavourited is set, and showFavourited keeps followed playlists only. The search matches
     * title, display_name or username.
     */
    public QueryObservable getMyMusicPlaylists(String searchTerm, boolean showDownloaded, boolean showCached, boolean showFavourited, boolean showOwned) {
        String QUERY = "SELECT * FROM playlist";
        // With no flag set, this single subquery is the whole filter, closed by the parenthesis
        // added after the branches.
        if (!showDownloaded && !showCached && !showFavourited)
            QUERY += " WHERE (id IN ( SELECT entity_id FROM favourite WHERE entity_state IN ('2','3') AND entity_type = 4)";
        else {
            QUERY += " WHERE (id IN ( SELECT entity_id FROM favourite WHERE entity_state IN ('2','3') AND entity_type = 4)";
            if (showDownloaded) {
                QUERY += " AND (id IN ( SELECT entity_id FROM offline WHERE entity_state = 3 AND entity_type = 4)";
                if (!showCached)
                    QUERY += ")";
            }
            if (showCached) {
                if (showDownloaded)
                    QUERY += " OR id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 AND entity_type = 4))";
                else
                    QUERY += " AND id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 AND entity_type = 4)";
            }
            if (showFavourited) {
                QUERY += " AND id IN ( SELECT entity_id FROM favourite WHERE entity_state = 2 AND entity_type = 4)";
            }
        }

        QUERY += ")";

        if (searchTerm.length() > 0) {
            QUERY += " AND ((title LIKE '%" + searchTerm.replace("'", "''") + "%') OR (display_name LIKE '%" + searchTerm.replace("'", "''") + "%') OR (username LIKE '%" + searchTerm.replace("'", "''") + "%'))";
        }

        QUERY += " ORDER BY title COLLATE NOCASE";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Returns followed and owned playlists ordered by title. When the
     * preference_disable_connectivity setting is on, a subquery on the offline playlist rows
     * restricts the list further.
     */
    public QueryObservable getMenuPlaylists() {
        String QUERY = "SELECT * FROM playlist WHERE 1=1";
        QUERY += " AND id IN ( SELECT entity_id FROM favourite WHERE entity_state IN ('2','3') AND entity_type = 4)";

        if (sharedPreferences.getBoolean("preference_disable_connectivity", false)) {
            QUERY += " AND id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 OR entity_state = 3 AND entity_type = 4)";
        }

        QUERY += " ORDER BY title COLLATE NOCASE";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Offers owned playlists only (favourite state 3), with the same offline restriction when
     * connectivity is disabled.
     */
    public QueryObservable getAddToPlaylists() {
        String QUERY = "SELECT * FROM playlist INNER JOIN favourite WHERE entity_state = 3" + " AND entity_id = id AND entity_type = 4";

        if (sharedPreferences.getBoolean("preference_disable_connectivity", false)) {
            QUERY += " AND id IN ( SELECT entity_id FROM offline WHERE entity_state = 1 OR entity_state = 2 OR entity_state = 3 AND entity_type = 4)";
        }

        QUERY += " ORDER BY title COLLATE NOCASE";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Dispatches on the runtime type. Albums and playlists read their container_tracks row through
     * getEntityID; any other entity returns null, which callers must check.
     */
    QueryObservable getContainerTracks(Entity entity) {
        if (entity instanceof Album)
            return getAlbumContainerTracks("" + entity.getEntityID());
        else if (entity instanceof Playlist)
            return getPlaylistContainerTracks("" + entity.getEntityID());
        else return null;
    }

    /**
     * id is placed in the IN list unchanged, so pass one id or a prepared comma list.
     */
    public QueryObservable getAlbumContainerTracks(String id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'album' AND container_id IN (" + id + ")";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    /**
     * The list form uses FormatUtils.commaSeperateForQuery to build the IN list, like the track
     * lookups.
     */
    public QueryObservable getAlbumContainerTracks(List<String> id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'album' AND container_id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    /**
     * Same as the album version but filtered on container_type 'playlist'.
     */
    public QueryObservable getPlaylistContainerTracks(String id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'playlist' AND container_id IN (" + id + ")";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    public QueryObservable getPlaylistContainerTracks(List<String> id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'playlist' AND container_id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    /**
     * Unlike getEntity for tracks, this returns unplayable tracks too, because it has no
     * track_not_playable_because filter.
     */
    public QueryObservable getTracks(String id) {
        String QUERY = "SELECT * FROM track WHERE track_id IN (" + id + ")";

        return briteDatabase.createQuery("track", QUERY);
    }

    public QueryObservable getTracks(List<String> id) {
        String QUERY = "SELECT * FROM track WHERE track_id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * id is spliced into the IN list as given.
     */
    public QueryObservable getAlbums(String id) {
        String QUERY = "SELECT * FROM album WHERE id IN (" + id + ")";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Returns albums whose id is listed in marked_for_offline with container_type 1.
     * runContainerTracksSynchronisation maps the result to album ids for sessionController.
     */
    public QueryObservable getMarkedForOfflineAlbums() {
        String QUERY = "SELECT * FROM album JOIN marked_for_offline WHERE id IN ( SELECT container_id FROM marked_for_offline WHERE container_type = 1)";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Returns playlists whose id is listed in marked_for_offline with container_type 2.
     */
    public QueryObservable getMarkedForOfflinePlaylists() {
        String QUERY = "SELECT * FROM playlist JOIN marked_for_offline WHERE id IN ( SELECT container_id FROM marked_for_offline WHERE container_type = 2)";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Artist rows by id; the string is spliced into the IN list as given.
     */
    public QueryObservable getArtists(String id) {
        String QUERY = "SELECT * FROM artist WHERE id IN (" + id + ")";

        return briteDatabase.createQuery("artist", QUERY);
    }

    /**
     * Playlist rows by id; the string is spliced into the IN list as given.
     */
    public QueryObservable getPlaylists(String id) {
        String QUERY = "SELECT * FROM playlist WHERE id IN (" + id + ")";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * A non-empty list returns cached tracks filtered by the ids. An empty list returns every
     * cached track, as getCachedTracks() does. The list must be non-null because its size is read.
     */
    public QueryObservable getCachedTracks(List<String> id) {
        if (id.size() > 0) {
            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1 AND id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

            return briteDatabase.createQuery("track", QUERY);
        } else {
            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1";

            return briteDatabase.createQuery("track", QUERY);
        }
    }

    /**
     * Same shape as getCachedTracks(List), for downloaded tracks (offline state 3).
     */
    public QueryObservable getDownloadedTracks(List<String> id) {
        if (id.size() > 0) {
            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = track_id AND entity_type = 1 AND id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

            return briteDatabase.createQuery("track", QUERY);
        } else {
            String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = track_id AND entity_type = 1";

            return briteDatabase.createQuery("track", QUERY);
        }
    }

    /**
     * performCachedTrackTrimming walks this result. There is no ORDER BY, so files are deleted in
     * whatever order SQLite returns the rows.
     */
    public QueryObservable getCachedTracks() {
        String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 1" + " AND entity_id = track_id AND entity_type = 1";

        return briteDatabase.createQuery("track", QUERY);
    }

    public QueryObservable getDownloadedTracks() {
        String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 3" + " AND entity_id = track_id AND entity_type = 1";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Joins teaser rows to recommendation rows with code 1 on record_id.
     */
    public QueryObservable getWeRecommendTeasers() {
        String QUERY = "SELECT * FROM teaser INNER JOIN section_entity WHERE entity_id = record_id AND entity_type= 1";

        return briteDatabase.createQuery("teaser", QUERY);
    }

    /**
     * Returns the given tracks that carry a track_not_playable_because value. The sync chains use
     * it to leave such tracks out of their container counts.
     */
    public QueryObservable getNonStreamableTracks(List<String> id) {
        String QUERY = "SELECT * FROM track WHERE track_not_playable_because IS NOT NULL " + " AND track_id IN (" + FormatUtils.commaSeperateForQuery(id) + ")";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Joins album rows to recommendation rows with code 2.
     */
    public QueryObservable getWeRecommendAlbums() {
        String QUERY = "SELECT * FROM album INNER JOIN section_entity WHERE entity_id = id AND entity_type= 2";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Joins playlist rows to recommendation rows with code 3.
     */
    public QueryObservable getWeRecommendPlaylists() {
        String QUERY = "SELECT * FROM playlist INNER JOIN section_entity WHERE entity_id = id AND entity_type= 3";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Trending tracks join on track_id with code 4.
     */
    public QueryObservable getTrendingTracks() {
        String QUERY = "SELECT * FROM track INNER JOIN section_entity WHERE entity_id = track_id AND entity_type= 4";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Trending albums join on id with code 5.
     */
    public QueryObservable getTrendingAlbums() {
        String QUERY = "SELECT * FROM album INNER JOIN section_entity WHERE entity_id = id AND entity_type= 5";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Trending artists join on id with code 6.
     */
    public QueryObservable getTrendingArtists() {
        String QUERY = "SELECT * FROM artist INNER JOIN section_entity WHERE entity_id = id AND entity_type= 6";

        return briteDatabase.createQuery("artist", QUERY);
    }

    /**
     * Trending playlists join on id with code 7.
     */
    public QueryObservable getTrendingPlaylists() {
        String QUERY = "SELECT * FROM playlist INNER JOIN section_entity WHERE entity_id = id AND entity_type= 7";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Queued tracks are offline rows with state 4.
     */
    public QueryObservable getQueuedForDownloadTracks() {
        String QUERY = "SELECT * FROM track INNER JOIN offline WHERE entity_state = 4" + " AND entity_id = track_id AND entity_type = 1";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Tracks listed in the broken table with type 1.
     */
    public QueryObservable getBrokenTracks() {
        String QUERY = "SELECT * FROM track INNER JOIN broken WHERE entity_id = track_id AND entity_type = 1";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Returns every album container_tracks row; the sync classifies all of them in one pass.
     */
    public QueryObservable getAllAlbumContainerTracks(List<String> id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'album'";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    /**
     * Returns every playlist container_tracks row for the playlist classification pass.
     */
    public QueryObservable getAllPlaylistContainerTracks(List<String> id) {
        String QUERY = "SELECT * FROM container_tracks WHERE container_type = 'playlist'";

        return briteDatabase.createQuery("container_tracks", QUERY);
    }

    /**
     * Every stored album is a sync candidate. The classification later decides each album's group
     * from its tracks.
     */
    private QueryObservable getAlbumsToSync() {
        String QUERY = "SELECT * FROM album";

        return briteDatabase.createQuery("album", QUERY);
    }

    /**
     * Followed or owned playlists; their ids fill album_strings in syncPlaylistContainerTracks.
     */
    private QueryObservable getPlaylistsToSync() {
        String QUERY = "SELECT * FROM playlist WHERE id IN ( SELECT entity_id FROM favourite WHERE entity_state IN ('2','3') AND entity_type = 4)";

        return briteDatabase.createQuery("playlist", QUERY);
    }

    /**
     * Deletes all rows of one category using the shared codes. Enum values without a case delete
     * nothing. Each delete goes through briteDatabase, so subscribers of the affected table
     * re-run.
     */
    public void clearEntity(SimfyConstants.ENTITY_DELETE_CONSTANTS entity) {
        switch (entity) {
            case CLEAR_TRENDING_TRACKS:
                briteDatabase.delete("section_entity", "entity_type = 4");
                break;
            case CLEAR_TRENDING_ALBUMS:
                briteDatabase.delete("section_entity", "entity_type = 5");
                break;
            case CLEAR_TRENDING_ARTISTS:
                briteDatabase.delete("section_entity", "entity_type = 6");
                break;
            case CLEAR_TRENDING_PLAYLISTS:
                briteDatabase.delete("section_entity", "entity_type = 7");
                break;
            case CLEAR_FAVOURITE_TRACKS:
                briteDatabase.delete("favourite", "entity_state = 1 AND entity_type = 1");
                break;
            case CLEAR_FAVOURITE_ALBUMS:
                briteDatabase.delete("favourite", "entity_state = 1 AND entity_type = 2");
                break;
            case CLEAR_FAVOURITE_ARTISTS:
                briteDatabase.delete("favourite", "entity_state = 1 AND entity_type = 3");
                break;
            case CLEAR_FOLLOWED_PLAYLISTS:
                briteDatabase.delete("favourite", "entity_state = 2 AND entity_type = 4");
                break;
            case CLEAR_RECOMMENDED_TEASERS:
                briteDatabase.delete("section_entity", "entity_type = 1");
                break;
            case CLEAR_RECOMMENDED_ALBUMS:
                briteDatabase.delete("section_entity", "entity_type = 2");
                break;
            case CLEAR_RECOMMENDED_PLAYLISTS:
                briteDatabase.delete("section_entity", "entity_type = 3");
                break;
            case CLEAR_OFFLINE_CONTAINERS:
                // A null where clause removes every marked container, albums and playlists alike.
                briteDatabase.delete("marked_for_offline", null);
                break;
            case CLEAR_OFFLINE_TRACKS:
                // CLEAR_OFFLINE_TRACKS removes the downloaded track rows (state 3) and leaves the
                // cached ones.
                briteDatabase.delete("offline", "entity_type = 1 AND entity_state = 3");
                break;
            case CLEAR_CACHED_TRACKS:
                briteDatabase.delete("offline", "entity_type = 1 AND entity_state = 1");
                break;
            case CLEAR_CACHED_ALBUMS:
                briteDatabase.delete("offline", "entity_type = 2 AND entity_state = 1");
                break;
            case CLEAR_CACHED_PLAYLISTS:
                briteDatabase.delete("offline", "entity_type = 4 AND entity_state = 1");
                break;
            case CLEAR_PARTIALLY_CACHED_ALBUMS:
                briteDatabase.delete("offline", "entity_type = 2 AND entity_state = 2");
                break;
            case CLEAR_PARTIALLY_CACHED_PLAYLISTS:
                briteDatabase.delete("offline", "entity_type = 4 AND entity_state = 2");
                break;
            case CLEAR_DOWNLOADED_ALBUMS:
                briteDatabase.delete("offline", "entity_type = 2 AND entity_state = 3");
                break;
            case CLEAR_DOWNLOADED_PLAYLISTS:
                briteDatabase.delete("offline", "entity_type = 4 AND entity_state = 3");
                break;
            case CLEAR_QUEUED_TRACKS:
                briteDatabase.delete("offline", "entity_type = 1 AND entity_state = 4");
                break;
            case CLEAR_BROKEN_TRACKS:
                // Clears every broken row, whatever its type.
                briteDatabase.delete("broken", null);
                break;
            case CLEAR_OWNED_PLAYLISTS:
                briteDatabase.delete("favourite", "entity_state = 3 AND entity_type = 4");
                break;

        }
    }

    /**
     * Deletes the status row of one entity in the given category, building the where clause from
     * the entity's id and the shared codes. entityType decides the cast, and a mismatched object
     * throws inside the try and is swallowed. The cached, downloaded, queued and broken categories
     * post EntityOfflineStateChangedEvent in finally, whether or not a row existed. The favourite,
     * followed, owned and marked categories post nothing.
     */
    public void removeEntity(Entity entity, SimfyConstants.ENTITY_TYPE entityType, SimfyConstants.STORAGE_TYPE storageType) {
        switch (storageType) {
            case FAVOURITE:
                switch (entityType) {
                    case TRACK:
                        try {
                            // The id is concatenated into the where clause: track 42 gives
                            // entity_id = 42 AND entity_type = 1 AND entity_state = 1.
                            briteDatabase.delete("favourite", "entity_id = " + ((Track) entity).getTrackId() + " AND entity_type = 1" + " AND entity_state = 1");
                        } catch (Exception ex) {
                        }
                        break;
                    case ALBUM:
                        try {
                            briteDatabase.delete("favourite", "entity_id = " + ((Album) entity).getId() + " AND entity_type = 2" + " AND entity_state = 1");
                        } catch (Exception ex) {
                        }
                        break;
                    case ARTIST:
                        try {
                            briteDatabase.delete("favourite", "entity_id = " + ((Artist) entity).getId() + " AND entity_type = 3" + " AND entity_state = 1");
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
                break;

            case FOLLOWED:
                try {
                    briteDatabase.delete("favourite", "entity_id = " + ((Playlist) entity).getId() + " AND entity_type = 4" + " AND entity_state = 2");
                } catch (Exception ex) {
                }
                break;

            // Only tracks are un-cached here. Cached album and playlist rows are replaced as whole
            // categories by the sync through clearEntity.
            case CACHED:
                switch (entityType) {
                    case TRACK:
                        try {
                            briteDatabase.delete("offline", "entity_id = " + ((Track) entity).getTrackId() + " AND entity_type = 1" + " AND entity_state = 1");
                        } catch (Exception ex) {
                        } finally {
                            eventBus.post(new EntityOfflineStateChangedEvent(entity));
                        }
                        break;
                    default:
                        break;
                }
                break;

            case DOWNLOADED:
                switch (entityType) {
                    case TRACK:
                        try {
                            briteDatabase.delete("offline", "entity_id = " + ((Track) entity).getTrackId() + " AND entity_type = 1" + " AND entity_state = 3");
                        } catch (Exception ex) {
                        } finally {
                            eventBus.post(new EntityOfflineStateChangedEvent(entity));
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Queued rows are matched by state 4 and removed without regard to entityType.
            case QUEUED_FOR_DOWNLOAD:
                try {
                    briteDatabase.delete("offline", "entity_id = " + ((Track) entity).getTrackId() + " AND entity_type = 1" + " AND entity_state = 4");
                } catch (Exception ex) {
                } finally {
                    eventBus.post(new EntityOfflineStateChangedEvent(entity));
                }
                break;

            // Removes the broken marker of a track, so getDownloadableTracks can offer it again.
            case BROKEN:
                try {
                    briteDatabase.delete("broken", "entity_id = " + ((Track) entity).getTrackId() + " AND entity_type = 1");
                } catch (Exception ex) {
                } finally {
                    eventBus.post(new EntityOfflineStateChangedEvent(entity));
                }
                break;

            case OWNED:
                switch (entityType) {
                    case PLAYLIST:
                        try {
                            briteDatabase.delete("favourite", "entity_id = " + ((Playlist) entity).getId() + " AND entity_type = 4" + " AND entity_state = 3");
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Marked containers are matched by container_id, with container_type 1 for an album or
            // 2 for a playlist.
            case MARKED_FOR_OFFLINE:
                switch (entityType) {
                    case ALBUM:
                        try {
                            briteDatabase.delete("marked_for_offline", "container_id = " + ((Album) entity).getId() + " AND container_type = 1");
                        } catch (Exception ex) {
                        }
                        break;
                    case PLAYLIST:
                        try {
                            briteDatabase.delete("marked_for_offline", "container_id = " + ((Playlist) entity).getId() + " AND container_type = 2");
                        } catch (Exception ex) {
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Entry point for the offline-state sync. It stores the ids, replacing null with empty lists,
     * and starts runContainerTracksSynchronisation, which returns before any query result arrives.
     * The sync callbacks read the stored lists later, so a second call before they finish changes
     * what those callbacks see.
     */
    public void contentSync(List<String> album_ids, List<String> playlist_ids) {
        if (album_ids != null)
            this.album_ids = album_ids;
        else
            this.album_ids = new ArrayList<>();

        if (playlist_ids != null)
            this.playlist_ids = playlist_ids;
        else
            this.playlist_ids = new ArrayList<>();

        runContainerTracksSynchronisation();
    }

    /**
     * Starts eight independent asynchronous jobs: the album and playlist classification chains,
     * and six one-shot queries. The six queries copy the favourited track and artist ids, the
     * queued and broken track ids, and the marked-for-offline album and playlist ids into
     * sessionController. All of them subscribe on io threads, and their completion order is not
     * fixed.
     */
    private void runContainerTracksSynchronisation() {
        syncAlbumContainerTracks();
        syncPlaylistContainerTracks();

        // Each one-shot read follows the same pattern: the live query emits once, and onNext
        // copies the ids and calls onCompleted. onCompleted unsubscribes, so later table changes
        // do not rerun the read.
        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.FAVOURITE).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Track> tracks) {
                List<String> ids = new ArrayList<>();
                for (Track track : tracks) {
                    ids.add("" + track.getTrackId());
                }
                // The ids are the string form of getTrackId, the same form the sync compares
                // elsewhere.
                sessionController.setFavouritedTrackIds(ids);
                onCompleted();
            }
        });

        // This FAVOURITE/ARTIST query returns artists joined to favourite rows with state 1 and
        // type 3.
        getEntity(null, SimfyConstants.ENTITY_TYPE.ARTIST, SimfyConstants.STORAGE_TYPE.FAVOURITE).mapToList(Artist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Artist>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Artist> artists) {
                List<String> ids = new ArrayList<>();
                for (Artist artist : artists) {
                    ids.add("" + artist.getId());
                }
                sessionController.setFavouritedArtistIds(ids);
                onCompleted();
            }
        });

        // Queued tracks (state 4) feed sessionController.setQueuedTrackIds.
        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Track> tracks) {
                List<String> ids = new ArrayList<>();
                for (Track track : tracks) {
                    ids.add("" + track.getTrackId());
                }
                sessionController.setQueuedTrackIds(ids);
                onCompleted();
            }
        });

        // Broken track ids are refreshed in the session here, independently of the broken lookup
        // inside the classification chains.
        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.BROKEN).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Track> tracks) {
                List<String> ids = new ArrayList<>();
                for (Track track : tracks) {
                    ids.add("" + track.getTrackId());
                }
                sessionController.setBrokenTrackIds(ids);
                onCompleted();
            }
        });

        // Marked-for-offline album ids go to the session; the classification below does not
        // consult them.
        getMarkedForOfflineAlbums().mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Album> albums) {
                List<String> ids = new ArrayList<>();
                for (Album album : albums) {
                    ids.add("" + album.getId());
                }
                sessionController.setMarkedForOfflineAlbumIds(ids);
                onCompleted();
            }
        });

        // Marked-for-offline playlist ids go to the session from the container_type 2 rows.
        getMarkedForOfflinePlaylists().mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Playlist> playlists) {
                List<String> ids = new ArrayList<>();
                for (Playlist playlist : playlists) {
                    ids.add("" + playlist.getId());
                }
                sessionController.setMarkedForOfflinePlaylistIds(ids);
                onCompleted();
            }
        });
    }

    /**
     * Classifies every album that has a container_tracks row by how many of its playable tracks
     * are downloaded or cached, then stores the result as offline rows and session id lists. It is
     * a sequential chain of seven reads, each started from the previous subscriber's onCompleted.
     * The reads are albums to sync, album container tracks, downloaded tracks, cached tracks,
     * favourite albums, non-streamable tracks and broken tracks. The result lists are locals
     * captured by the callbacks, so they must stay final or effectively final.
     */
    private void syncAlbumContainerTracks() {

        // Filled by the first read with the string ids of every stored album.
        final List<String> album_strings = new ArrayList<>();
        final List<ContainerTracks> containerTracks = new ArrayList<>();
        final List<Track> current_download_tracks = new ArrayList<>();
        final List<Track> current_cache_tracks = new ArrayList<>();
        final List<Album> favourite_albums = new ArrayList<>();
        final List<String> updated_albums = new ArrayList<>();
        // Every track id listed by any album container. The non-streamable read is limited to
        // these ids.
        final List<String> current_track_ids = new ArrayList<>();
        final List<Track> non_streamable_tracks = new ArrayList<>();
        final List<Track> broken_tracks = new ArrayList<>();
        // Ids of non-streamable and broken tracks. Both kinds are removed from a container before
        // its tracks are counted.
        final List<String> current_track_ids_non_streamable = new ArrayList<>();
        final List<String> current_track_ids_broken = new ArrayList<>();
        // The result groups, each holding album ids. The if/else chain below, which ends in else,
        // puts each container in exactly one group.
        List<String> current_download_album_ids = new ArrayList<>();
        List<String> current_cache_album_ids = new ArrayList<>();
        List<String> current_partial_download_album_ids = new ArrayList<>();
        List<String> current_partial_cache_album_ids = new ArrayList<>();
        List<String> current_mixed_album_ids = new ArrayList<>();
        List<String> current_streaming_album_ids = new ArrayList<>();

        // The first read starts the chain. Each onNext stores its data and calls onCompleted,
        // which starts the next read and then unsubscribes from the current live query.
        getAlbumsToSync().mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
            @Override
            public void onCompleted() {
                getAllAlbumContainerTracks(album_strings).mapToList(ContainerTracks.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<ContainerTracks>>() {
                    @Override
                    public void onCompleted() {
                        // Downloaded tracks (offline state 3). Their ids also go to
                        // sessionController.setOfflineTrackIds.
                        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {
                                // Cached tracks (offline state 1). Their ids also go to
                                // sessionController.setCachedTrackIds.
                                getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                    @Override
                                    public void onCompleted() {
                                        // Favourite albums make an album eligible for the server
                                        // refresh even when none of its tracks is stored offline.
                                        getEntity(null, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.FAVOURITE).mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                                            @Override
                                            public void onCompleted() {
                                                // current_track_ids was filled by the container read
                                                // earlier in this chain, so the IN list is complete
                                                // here.
                                                getNonStreamableTracks(current_track_ids).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        // Last read of the chain; its onCompleted does the
                                                        // classification.
                                                        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.BROKEN).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                // These working lists are reused for each container
                                                                // and cleared at the top of every pass.
                                                                List<String> current_container_ids = new ArrayList<>();
                                                                List<String> current_container_ids_non_streamable = new ArrayList<>();
                                                                List<String> current_container_ids_download = new ArrayList<>();
                                                                List<String> current_container_ids_cache = new ArrayList<>();

                                                                for (int i = 0; i < containerTracks.size(); i++) {
                                                                    current_container_ids.clear();
                                                                    current_container_ids_non_streamable.clear();
                                                                    current_container_ids_download.clear();
                                                                    current_container_ids_cache.clear();

                                                                    // The download and cache id lists are rebuilt from
                                                                    // the same track lists on each pass, so they hold
                                                                    // every downloaded or cached track id, not just this
                                                                    // album's.
                                                                    for (Track track : current_download_tracks) {
                                                                        current_container_ids_download.add("" + track.getTrackId());
                                                                    }

                                                                    for (Track track : current_cache_tracks) {
                                                                        current_container_ids_cache.add("" + track.getTrackId());
                                                                    }

                                                                    // track_ids is a comma-separated string, so
                                                                    // "10,11,12,13" becomes four ids.
                                                                    current_container_ids.addAll(FormatUtils.commaSeperatedStringToList(containerTracks.get(i).getTrack_ids()));

                                                                    for (String id : current_container_ids) {
                                                                        if (current_track_ids_non_streamable.contains(id))
                                                                            current_container_ids_non_streamable.add(id);
                                                                    }

                                                                    for (String id : current_container_ids) {
                                                                        if (current_track_ids_broken.contains(id))
                                                                            current_container_ids_non_streamable.add(id);
                                                                    }

                                                                    // List.remove(Object) drops one occurrence per call.
                                                                    // What remains is the set of playable ids that the
                                                                    // counts below are measured against.
                                                                    for (String id : current_container_ids_non_streamable)
                                                                        current_container_ids.remove(id);

                                                                    int downloaded_tracks = 0;
                                                                    boolean favourited_album = false;

                                                                    // A downloaded or cached playable track marks the
                                                                    // album as eligible for the server refresh below,
                                                                    // the same as a favourited album does.
                                                                    for (String id : current_container_ids) {
                                                                        if (current_container_ids_download.contains(id)) {
                                                                            downloaded_tracks++;
                                                                            favourited_album = true;
                                                                        }
                                                                    }

                                                                    int cached_tracks = 0;

                                                                    for (String id : current_container_ids) {
                                                                        if (current_container_ids_cache.contains(id)) {
                                                                            cached_tracks++;
                                                                            favourited_album = true;
                                                                        }
                                                                    }

                                                                    // Album ids are compared as strings on both sides,
                                                                    // so numeric and text forms match.
                                                                    if (!favourited_album) {
                                                                        for (Album album : favourite_albums) {
                                                                            if (("" + album.getId()).equals(("" + containerTracks.get(i).getContainer_id()))) {
                                                                                favourited_album = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }

                                                                    // An album is refreshed from the server only if it
                                                                    // is eligible and its id is in album_ids from
                                                                    // contentSync.
                                                                    if (favourited_album && album_ids.contains("" + containerTracks.get(i).getContainer_id()))
                                                                        updated_albums.add("" + containerTracks.get(i).getContainer_id());

                                                                    // The group tests run in order and the first match
                                                                    // wins. Example with playable tracks 10, 11 and 12:
                                                                    // all three downloaded gives downloaded. Two
                                                                    // downloaded and one cached sums to 3 and gives
                                                                    // cached. One downloaded and one cached gives mixed.
                                                                    // One cached only gives partially cached, and one
                                                                    // downloaded only gives partially downloaded.
                                                                    if (downloaded_tracks == current_container_ids.size() && current_container_ids.size() > 0) {
                                                                        current_download_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if ((cached_tracks == current_container_ids.size() || cached_tracks + downloaded_tracks == current_container_ids.size()) && current_container_ids.size() > 0) {
                                                                        current_cache_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (cached_tracks > 0 && downloaded_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_mixed_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (cached_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_partial_cache_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (downloaded_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_partial_download_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else {
                                                                        // Reached when none of the playable tracks is stored
                                                                        // offline, or when the container has no playable
                                                                        // track left.
                                                                        current_streaming_album_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }
                                                                }

                                                                // Only the downloaded, cached and partially cached
                                                                // groups are written back as offline rows. Each call
                                                                // replaces its whole category, so an album that left
                                                                // a group loses its row.
                                                                storeDownloadedAlbums(current_download_album_ids);
                                                                storeCachedAlbums(current_cache_album_ids);
                                                                storePartiallyCachedAlbums(current_partial_cache_album_ids);

                                                                // The session receives all five groups, including
                                                                // mixed and partially downloaded, which have no
                                                                // offline rows.
                                                                sessionController.setDownloadedAlbumIdsNew(current_download_album_ids);
                                                                sessionController.setCachedAlbumIdsNew(current_cache_album_ids);
                                                                sessionController.setMixedAlbumIdsNew(current_mixed_album_ids);
                                                                sessionController.setPartiallyCachedAlbumIdsNew(current_partial_cache_album_ids);
                                                                sessionController.setPartiallyDownloadedAlbumIdsNew(current_partial_download_album_ids);

                                                                // Posted through handler, so subscribers receive it
                                                                // on the looper's thread. The event carries the full
                                                                // container list just classified.
                                                                runOnUiThread(() -> eventBus.post(new AlbumStatesUpdatedEventTest(containerTracks)));

                                                                if (updated_albums.size() > 0) {
                                                                    // Requests the eligible albums by id without tracks.
                                                                    // The response only feeds compareAlbumUpdateDate,
                                                                    // which decides which albums need a full fetch. The
                                                                    // access token is read from userController at call
                                                                    // time.
                                                                    simfyApi.getAlbumsAsAlbums(constantsApi.getRailsBaseEndpoint() + "api/albums.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(updated_albums) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&include_tracks=false").observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AlbumListAsAlbums>() {
                                                                        @Override
                                                                        public void onCompleted() {
                                                                            unsubscribe();
                                                                        }

                                                                        @Override
                                                                        public void onError(Throwable e) {
                                                                        }

                                                                        @Override
                                                                        public void onNext(AlbumListAsAlbums albumResponse) {
                                                                            compareAlbumUpdateDate(albumResponse);
                                                                            onCompleted();
                                                                        }
                                                                    });
                                                                }
                                                                // Ends the last live query of the chain; the refresh
                                                                // request runs on its own.
                                                                unsubscribe();
                                                            }

                                                            @Override
                                                            public void onNext(List<Track> tracks) {
                                                                for (Track track : tracks) {
                                                                    current_track_ids_broken.add("" + track.getTrackId());
                                                                }
                                                                onCompleted();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {

                                                            }
                                                        });
                                                        // Unsubscribing after starting the next read only
                                                        // detaches this query, because the next one is
                                                        // already subscribed.
                                                        unsubscribe();
                                                    }

                                                    @Override
                                                    public void onNext(List<Track> tracks) {
                                                        for (Track track : tracks) {
                                                            current_track_ids_non_streamable.add("" + track.getTrackId());
                                                        }
                                                        onCompleted();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                });
                                                unsubscribe();
                                            }

                                            @Override
                                            public void onNext(List<Album> albums) {
                                                // The favourite albums are also sent to
                                                // sessionController as ids.
                                                favourite_albums.addAll(albums);
                                                List<String> ids = new ArrayList<>();
                                                for (Album album : favourite_albums) {
                                                    ids.add("" + album.getId());
                                                }
                                                sessionController.setFavouritedAlbumIds(ids);
                                                onCompleted();
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        });
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onNext(List<Track> tracks) {
                                        // The cached list is kept for counting and also sent to
                                        // the session as ids.
                                        current_cache_tracks.addAll(tracks);
                                        List<String> ids = new ArrayList<>();
                                        for (Track track : current_cache_tracks) {
                                            ids.add("" + track.getTrackId());
                                        }
                                        sessionController.setCachedTrackIds(ids);
                                        onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                                unsubscribe();
                            }

                            @Override
                            public void onNext(List<Track> tracks) {
                                current_download_tracks.addAll(tracks);
                                List<String> ids = new ArrayList<>();
                                for (Track track : current_download_tracks) {
                                    ids.add("" + track.getTrackId());
                                }
                                // Downloaded track ids are stored in the session under
                                // setOfflineTrackIds.
                                sessionController.setOfflineTrackIds(ids);
                                onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                        unsubscribe();
                    }

                    @Override
                    public void onNext(List<ContainerTracks> returned) {
                        // All container rows are kept for classification and for the event. Their
                        // track ids are pooled for the non-streamable lookup.
                        containerTracks.addAll(returned);
                        for (ContainerTracks ct : returned) {
                            current_track_ids.addAll(FormatUtils.commaSeperatedStringToList(ct.getTrack_ids()));
                        }
                        onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
                unsubscribe();
            }

            @Override
            public void onNext(List<Album> albums) {
                // String ids of every stored album, collected before the container read starts.
                for (Album a : albums) {
                    album_strings.add("" + a.getId());
                }
                onCompleted();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Finds which albums in a server response are newer than the stored copies and fetches those
     * again with tracks included. It stores them as entities and then posts
     * AlbumSyncCompletedEvent on the handler's thread. An album with no stored row is never
     * compared, and a response with no albums does nothing.
     */
    private void compareAlbumUpdateDate(AlbumListAsAlbums apiAlbums) {
        final List<String> album_ids = new ArrayList<>();
        final List<String> updating_albums = new ArrayList<>();
        // One-element arrays let the anonymous subscriber assign values, since captured locals
        // must be effectively final.
        final DateTime[] currentAlbumUpdateTime = new DateTime[1];
        final DateTime[] newAlbumUpdateTime = new DateTime[1];

        // Collects the response ids so that only those stored albums are loaded for comparison.
        for (Album a : apiAlbums.getAlbums()) {
            album_ids.add("" + a.getId());
        }

        if (album_ids.size() > 0) {
            getEntity(album_ids, SimfyConstants.ENTITY_TYPE.ALBUM, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(Album.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Album>>() {
                @Override
                public void onCompleted() {
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Album> returned_albums) {
                    for (Album album : returned_albums) {
                        for (Album api_album : apiAlbums.getAlbums()) {
                            if (("" + album.getId()).equals(("" + api_album.getId()))) {
                                // Both updatedAt values are parsed into Joda DateTime objects. A
                                // stored album whose time is strictly earlier than the server's is
                                // marked for a full fetch: stored 10:00 against server 10:05
                                // qualifies, and equal times do not.
                                currentAlbumUpdateTime[0] = new DateTime(album.getUpdatedAt());
                                newAlbumUpdateTime[0] = new DateTime(api_album.getUpdatedAt());
                                if (currentAlbumUpdateTime[0].isBefore(newAlbumUpdateTime[0])) {
                                    updating_albums.add("" + album.getId());
                                }
                            }
                        }
                    }
                    // include_tracks=true here, unlike the first request, so the response carries
                    // the album contents to store.
                    simfyApi.getAlbumsAsAlbums(constantsApi.getRailsBaseEndpoint() + "api/albums.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(updating_albums) + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false)) + "&include_tracks=true").observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AlbumListAsAlbums>() {
                        @Override
                        public void onCompleted() {
                            // Posted after the albums are written, because onNext writes and then
                            // calls onCompleted.
                            runOnUiThread(() -> eventBus.post(new AlbumSyncCompletedEvent()));
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(AlbumListAsAlbums albumResponse) {
                            if (albumResponse.getAlbums().size() > 0) {
                                List<Entity> entities = new ArrayList<>();
                                entities.addAll(albumResponse.getAlbums());
                                // Stored with STORAGE_TYPE.ENTITY, so each album row is rewritten
                                // through Album.ObjectBuilder under CONFLICT_REPLACE.
                                storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                            }
                            onCompleted();
                        }
                    });
                    // Called right after the request is started, not after it finishes; it only
                    // unsubscribes from the local album query.
                    onCompleted();
                }
            });
        }
    }

    /**
     * Playlist version of syncAlbumContainerTracks, with the same seven-step chain and counting.
     * It uses followed playlists instead of favourite albums, and playlist_ids instead of
     * album_ids. A playlist with no downloaded or cached playable track joins no group. Downloaded
     * and cached track ids are not sent to sessionController here, because the album chain does
     * that.
     */
    private void syncPlaylistContainerTracks() {
        final List<Playlist> followed_albums_or_playlists = new ArrayList<>();
        final List<String> album_strings = new ArrayList<>();
        final List<ContainerTracks> containerTracks = new ArrayList<>();
        final List<Track> current_download_tracks = new ArrayList<>();
        final List<Track> current_cache_tracks = new ArrayList<>();
        final List<Playlist> followed_playlists = new ArrayList<>();
        final List<Playlist> owned_playlists = new ArrayList<>();
        final List<String> updated_playlists = new ArrayList<>();
        final List<String> current_track_ids = new ArrayList<>();
        final List<Track> non_streamable_tracks = new ArrayList<>();
        final List<Track> broken_tracks = new ArrayList<>();
        final List<String> current_track_ids_non_streamable = new ArrayList<>();
        final List<String> current_track_ids_broken = new ArrayList<>();
        List<String> current_download_playlist_ids = new ArrayList<>();
        List<String> current_cache_playlist_ids = new ArrayList<>();
        List<String> current_partial_download_playlist_ids = new ArrayList<>();
        List<String> current_partial_cache_playlist_ids = new ArrayList<>();
        List<String> current_mixed_playlist_ids = new ArrayList<>();

        getPlaylistsToSync().mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
            @Override
            public void onCompleted() {
                getAllPlaylistContainerTracks(album_strings).mapToList(ContainerTracks.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<ContainerTracks>>() {
                    @Override
                    public void onCompleted() {
                        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {
                                getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                    @Override
                                    public void onCompleted() {
                                        // Followed playlists (favourite state 2) are loaded here
                                        // and also sent to sessionController as ids.
                                        getEntity(null, SimfyConstants.ENTITY_TYPE.PLAYLIST, SimfyConstants.STORAGE_TYPE.FOLLOWED).mapToList(Playlist.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Playlist>>() {
                                            @Override
                                            public void onCompleted() {
                                                // Limited to track ids pooled from the playlist
                                                // containers.
                                                getNonStreamableTracks(current_track_ids).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        getEntity(null, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.BROKEN).mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                                                            @Override
                                                            public void onCompleted() {
                                                                List<String> current_container_ids = new ArrayList<>();
                                                                List<String> current_container_ids_non_streamable = new ArrayList<>();
                                                                List<String> current_container_ids_download = new ArrayList<>();
                                                                List<String> current_container_ids_cache = new ArrayList<>();

                                                                for (int i = 0; i < containerTracks.size(); i++) {
                                                                    current_container_ids.clear();
                                                                    current_container_ids_non_streamable.clear();
                                                                    current_container_ids_download.clear();
                                                                    current_container_ids_cache.clear();

                                                                    for (Track track : current_download_tracks) {
                                                                        current_container_ids_download.add("" + track.getTrackId());
                                                                    }

                                                                    for (Track track : current_cache_tracks) {
                                                                        current_container_ids_cache.add("" + track.getTrackId());
                                                                    }

                                                                    // The playlist's comma-separated track_ids string is
                                                                    // split into ids, as for albums.
                                                                    current_container_ids.addAll(FormatUtils.commaSeperatedStringToList(containerTracks.get(i).getTrack_ids()));

                                                                    for (String id : current_container_ids) {
                                                                        if (current_track_ids_non_streamable.contains(id))
                                                                            current_container_ids_non_streamable.add(id);
                                                                    }

                                                                    for (String id : current_container_ids) {
                                                                        if (current_track_ids_broken.contains(id))
                                                                            current_container_ids_non_streamable.add(id);
                                                                    }

                                                                    for (String id : current_container_ids_non_streamable)
                                                                        current_container_ids.remove(id);


                                                                    int downloaded_tracks = 0;
                                                                    boolean followed_playlist = false;

                                                                    for (String id : current_container_ids) {
                                                                        if (current_container_ids_download.contains(id)) {
                                                                            downloaded_tracks++;
                                                                            followed_playlist = true;
                                                                        }
                                                                    }

                                                                    int cached_tracks = 0;

                                                                    for (String id : current_container_ids) {
                                                                        if (current_container_ids_cache.contains(id)) {
                                                                            cached_tracks++;
                                                                            followed_playlist = true;
                                                                        }
                                                                    }

                                                                    // A playlist with no offline tracks still counts as
                                                                    // eligible when it is followed (favourite state 2).
                                                                    // Owned playlists do not take this path.
                                                                    if (!followed_playlist) {
                                                                        for (Playlist playlist : followed_playlists) {
                                                                            if (("" + playlist.getId()).equals(("" + containerTracks.get(i).getContainer_id()))) {
                                                                                followed_playlist = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }

                                                                    // updated_playlists collects eligible playlists
                                                                    // whose ids are in playlist_ids.
                                                                    if (followed_playlist && playlist_ids.contains("" + containerTracks.get(i).getContainer_id()))
                                                                        updated_playlists.add("" + containerTracks.get(i).getContainer_id());

                                                                    // Same ordered tests as for albums, but there is no
                                                                    // final else, so a playlist with nothing stored
                                                                    // offline is left out of every group.
                                                                    if (downloaded_tracks == current_container_ids.size() && current_container_ids.size() > 0) {
                                                                        current_download_playlist_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if ((cached_tracks == current_container_ids.size() || cached_tracks + downloaded_tracks == current_container_ids.size()) && current_container_ids.size() > 0) {
                                                                        current_cache_playlist_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (cached_tracks > 0 && downloaded_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_mixed_playlist_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (cached_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_partial_cache_playlist_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }

                                                                    else if (downloaded_tracks > 0 && current_container_ids.size() > 0) {
                                                                        current_partial_download_playlist_ids.add("" + containerTracks.get(i).getContainer_id());
                                                                    }
                                                                }

                                                                // Replaces the downloaded, cached and partially
                                                                // cached playlist rows with the new groups.
                                                                storeDownloadedPlaylists(current_download_playlist_ids);
                                                                storeCachedPlaylists(current_cache_playlist_ids);
                                                                storePartiallyCachedPlaylists(current_partial_cache_playlist_ids);

                                                                // All five playlist groups go to the session,
                                                                // including mixed and partially downloaded.
                                                                sessionController.setDownloadedPlaylistIdsNew(current_download_playlist_ids);
                                                                sessionController.setCachedPlaylistIdsNew(current_cache_playlist_ids);
                                                                sessionController.setMixedPlaylistIdsNew(current_mixed_playlist_ids);
                                                                sessionController.setPartiallyCachedPlaylistIdsNew(current_partial_cache_playlist_ids);
                                                                sessionController.setPartiallyDownloadedPlaylistIdsNew(current_partial_download_playlist_ids);

                                                                // Posted through handler with every playlist
                                                                // container row just classified.
                                                                runOnUiThread(() -> eventBus.post(new PlaylistStatesSyncedEvent(containerTracks)));

                                                                List<String> ids = new ArrayList<>();
                                                                List<String> ids2 = new ArrayList<>();

                                                                for (int i = 0; i < containerTracks.size(); i++) {
                                                                    ids.add(containerTracks.get(i).getContainer_id());
                                                                }

                                                                for (String id : album_strings) {
                                                                    if (!ids.contains(id))
                                                                        ids2.add(id);
                                                                }

                                                                unsubscribe();
                                                            }

                                                            @Override
                                                            public void onNext(List<Track> tracks) {
                                                                for (Track track : tracks) {
                                                                    current_track_ids_broken.add("" + track.getTrackId());
                                                                }
                                                                onCompleted();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {

                                                            }
                                                        });
                                                        unsubscribe();
                                                    }

                                                    @Override
                                                    public void onNext(List<Track> tracks) {
                                                        for (Track track : tracks) {
                                                            current_track_ids_non_streamable.add("" + track.getTrackId());
                                                        }
                                                        onCompleted();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }
                                                });
                                                unsubscribe();
                                            }

                                            @Override
                                            public void onNext(List<Playlist> playlists) {
                                                // The followed ids are sent to the session before
                                                // classification uses followed_playlists.
                                                followed_playlists.addAll(playlists);
                                                List<String> ids = new ArrayList<>();
                                                for (Playlist playlist : followed_playlists) {
                                                    ids.add("" + playlist.getId());
                                                }
                                                sessionController.setFollowedPlaylistIds(ids);
                                                onCompleted();
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        });
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onNext(List<Track> tracks) {
                                        // The cached tracks are only collected here; the album
                                        // chain sends their ids to the session.
                                        current_cache_tracks.addAll(tracks);
                                        onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                                unsubscribe();
                            }

                            @Override
                            public void onNext(List<Track> tracks) {
                                // The downloaded tracks are only collected here, for counting.
                                current_download_tracks.addAll(tracks);
                                onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                        unsubscribe();
                    }

                    @Override
                    public void onNext(List<ContainerTracks> returned) {
                        // The container rows are kept, and their track ids are pooled for the
                        // non-streamable lookup.
                        containerTracks.addAll(returned);
                        for (ContainerTracks ct : returned) {
                            current_track_ids.addAll(FormatUtils.commaSeperatedStringToList(ct.getTrack_ids()));
                        }
                        onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
                unsubscribe();
            }

            @Override
            public void onNext(List<Playlist> playlists) {
                followed_albums_or_playlists.addAll(playlists);
                for (Playlist a : playlists) {
                    album_strings.add("" + a.getId());
                }
                onCompleted();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * "other" removes every non-teaser row of the section and leaves teaser rows in place. Any
     * other value deletes only the rows of that exact entity_type. Both deletes use bound
     * arguments.
     */
    public void clearSectionContent(String section, String entity_type) {
        if (entity_type.equals("other"))
            briteDatabase.delete("section_content", "section = ? AND entity_type != 'teaser'", section);
        else
            briteDatabase.delete("section_content", "section = ? AND entity_type = ?", section, entity_type);
    }

    /**
     * Narrows a track id list to the tracks that still need downloading: not cached, downloaded or
     * queued (offline states 1, 3 and 4), not in broken, and playable. For example, ids 5, 6 and
     * 7, where 6 is queued and 7 has a not-playable reason, yield only track 5.
     */
    QueryObservable getDownloadableTracks(List<String> track_ids) {
        String QUERY = "SELECT * FROM track WHERE (track_id IN (" + FormatUtils.commaSeperateForQuery(track_ids) + ")";

        //Not offline
        QUERY += " AND track_id NOT IN ( SELECT entity_id FROM offline WHERE entity_state IN (1,3,4)" + " AND entity_type = 1)";

        //Not broken
        QUERY += " AND track_id NOT IN ( SELECT entity_id FROM broken WHERE entity_type = 1)";

        //Only streamable
        QUERY += " AND track_not_playable_because IS NULL";
        // Closes the parenthesis opened before track_id IN.
        QUERY += ")";

        return briteDatabase.createQuery("track", QUERY);
    }

    /**
     * Removes a track from every track status category. Each of the four removeEntity calls posts
     * its own EntityOfflineStateChangedEvent, so listeners see four events.
     */
    void clearOfflineTrack(Entity entity) {
        removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
        removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
        removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        removeEntity(entity, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.BROKEN);
    }

    /**
     * A null where clause empties the device table.
     */
    public void clearRegisteredDevices() {
        briteDatabase.delete("device", null);
    }

    /**
     * Before syncing, makes sure the track's album has a container_tracks row. If the row exists,
     * it runs contentSync(null, null) at once. Otherwise it fetches the album, stores the album,
     * its tracks and a new container row, and then syncs. A track without a product id does
     * nothing. The null arguments leave the id lists empty, so no album or playlist is eligible
     * for the server refresh.
     */
    public void contentSyncInitialisation(Track track) {
        if (track.getProductId() != null) {
            final List<String> ids = new ArrayList<>();
            final List<ContainerTracks> container_tracks = new ArrayList<>();
            // getProductId serves as the album id here: it is looked up as the container_id of an
            // album container and used in the album request path.
            ids.add("" + track.getProductId());

            getEntity(ids, SimfyConstants.ENTITY_TYPE.ALBUM_TRACKS, SimfyConstants.STORAGE_TYPE.ENTITY).mapToList(ContainerTracks.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<ContainerTracks>>() {
                @Override
                public void onCompleted() {
                    // Reached from onNext after the first result, so an empty list means the album
                    // has no container row yet.
                    if (container_tracks.size() > 0) {
                        contentSync(null, null);
                    }
                    else {
                        // Fetches the album by product id with cdn=true and the quality taken from
                        // the audio-quality preference.
                        simfyApi.getAlbum(constantsApi.getRailsBaseEndpoint() + "api/albums/" + track.getProductId() + ".json" + "?access_token=" + userController.getUser().getAccessToken() + "&cdn=true" + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean(context.getString(R.string.preference_audio_quality), false))).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<AlbumResponse>() {
                            @Override
                            public void onCompleted() {
                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(AlbumResponse albumResponse) {
                                List<Entity> albums = new ArrayList<>();
                                List<Entity> tracks = new ArrayList<>();
                                albums.add(albumResponse.getAlbum());
                                tracks.addAll(albumResponse.getAlbum().getTracks());
                                // The album, then its tracks, then the container row are each
                                // written in their own storeEntity transaction, so contentSync
                                // runs only after all three are stored.
                                storeEntity(albums, SimfyConstants.STORAGE_TYPE.ENTITY);
                                storeEntity(tracks, SimfyConstants.STORAGE_TYPE.ENTITY);
                                List<String> track_ids = new ArrayList<>();
                                for (int k = 0; k < tracks.size(); k++) {
                                    track_ids.add(String.valueOf(((Track) tracks.get(k)).getTrackId()));
                                }
                                // Builds the row the sync reads. For example, album 7 with tracks
                                // 70 and 71 gives container id "7", the album container type
                                // string from resources, and a track_ids string made by
                                // FormatUtils.commaSeperate.
                                ContainerTracks ct = new ContainerTracks("" + albumResponse.getAlbum().getId(), context.getString(R.string.container_type_album), FormatUtils.commaSeperate(track_ids));
                                // This local list shadows the outer container_tracks list; it only
                                // wraps ct for storeEntity.
                                List<Entity> container_tracks = new ArrayList<>();
                                container_tracks.add(ct);
                                storeEntity(container_tracks, SimfyConstants.STORAGE_TYPE.ENTITY);
                                contentSync(null, null);
                            }
                        });
                    }
                    unsubscribe();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<ContainerTracks> tracks) {
                    container_tracks.addAll(tracks);
                    onCompleted();
                }
            });
        }
    }

    /**
     * Inserts owned-playlist favourite rows (state 3, type 4) for raw id strings in one
     * transaction. It does not clear earlier owned rows; clearEntity(CLEAR_OWNED_PLAYLISTS) does
     * that.
     */
    public void storeOwnedPlaylists(List<String> owned_playlists) {
        BriteDatabase.Transaction transaction = null;
        try {
            transaction = briteDatabase.newTransaction();
            for (String entity : owned_playlists) {
                FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                favouriteEntityBuilder.entity_id(entity);
                favouriteEntityBuilder.entity_state("3");
                favouriteEntityBuilder.entity_type("4");
                try {
                    briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                } catch (Exception ex) {
                }
            }
            transaction.markSuccessful();
        } catch (Exception ex) {
        } finally {
            // transaction stays null if newTransaction threw, so end is called only on a
            // transaction that was opened.
            if (transaction != null)
                transaction.end();
        }
    }

    /**
     * Same as storeOwnedPlaylists, but writes followed rows with state 2.
     */
    public void storeFollowedPlaylists(List<String> followed_playlists) {
        BriteDatabase.Transaction transaction = null;
        try {
            transaction = briteDatabase.newTransaction();
            for (String entity : followed_playlists) {
                FavouriteEntity.Builder favouriteEntityBuilder = new FavouriteEntity.Builder();
                favouriteEntityBuilder.entity_id(entity);
                favouriteEntityBuilder.entity_state("2");
                favouriteEntityBuilder.entity_type("4");
                try {
                    briteDatabase.insert("favourite", favouriteEntityBuilder.build(), SQLiteDatabase.CONFLICT_REPLACE);
                }catch (Exception ex) {
                }
            }
            transaction.markSuccessful();
        }catch (Exception ex) {
        }finally {
            if (transaction != null)
                transaction.end();
        }
    }

    /**
     * Compares the size of the current tracks directory with the cache limit and trims only the
     * excess. The limit is the stored preference, falling back to
     * StorageController.getMaxCacheLimit, which is computed from the external-storage flag and the
     * max-storage fraction (default 0.25). For example, a 500 MB limit with 620 MB on disk gives a
     * trim target of 120 MB.
     */
    public void checkCacheTrackTrimming() {
        long cacheLimit = sharedPreferences.getLong(context.getString(R.string.preference_cache_limit), StorageController.getMaxCacheLimit(sharedPreferences.getBoolean("preference_external_storage", false), sharedPreferences.getFloat("preference_max_storage", 0.25f)));
        // The size result is converted to a long through its string form.
        long cacheSize = Long.valueOf(String.valueOf(StorageController.getFileSize(StorageController.getCurrentTracksDirectory(context, sharedPreferences), sessionController)));
        if (cacheSize > cacheLimit) {
            long trimSize = cacheSize - cacheLimit;
            performCachedTrackTrimming(trimSize);
        }
    }

    /**
     * Deletes cached track files one by one until at least trimSize bytes are gone or the cached
     * list ends. Files are named by track id in the current tracks directory, and a missing file
     * is skipped and counts for nothing. Runs asynchronously on an io thread and returns at once.
     */
    private void performCachedTrackTrimming(long trimSize) {
        // A one-element array, so the subscriber can update the remaining amount.
        long removedSize[] = new long[1];
        removedSize[0] = trimSize;
        getCachedTracks().mapToList(Track.MAPPER).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Track> tracks) {
                for (Track track : tracks) {
                    // The path is rebuilt for each track from the current tracks directory and the
                    // track id.
                    File file = new File(StorageController.getCurrentTracksDirectory(context, sharedPreferences) + "/" + track.getTrackId());
                    if (!file.exists())
                        continue;
                    // The length is read before deletion because it is zero once the file is gone.
                    long fileBefore = file.length();
                    removeFile(file);
                    // Only a deletion that took effect reduces the remaining amount and clears the
                    // track's status; a failed delete leaves both unchanged.
                    if (!file.exists()) {
                        removedSize[0] = removedSize[0] - fileBefore;
                        removeTrackStatus(track);
                    }
                    // Example: 120 MB to trim with files of 50, 40 and 45 MB leaves 70, then 30,
                    // then -15, so the loop stops after the third file.
                    if (removedSize[0] <= 0) {
                        break;
                    }
                }
                onCompleted();
            }
        });
    }

    /**
     * Clears the downloaded, queued and cached rows of a trimmed track and the matching session id
     * sets. Each removeEntity call posts its own offline-state event, and any broken row is kept.
     */
    private void removeTrackStatus(Track track) {
        removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
        removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED);
        sessionController.removeDownloadedTrackId("" + track.getTrackId());
        sessionController.removeQueuedTrackId("" + track.getTrackId());
        sessionController.removeCachedTrackId("" + track.getTrackId());
    }

    /**
     * File.delete returns false on failure, so the caller checks exists() afterwards instead.
     */
    private void removeFile(File file) {
        file.delete();
    }
}
