package com.ixreren;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.constants.MenuItems;
import com.ixreren.controllers.RadioController;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.fragments.StationSelectionFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.Preferences;
import com.musictime.android.R;
import com.urbanairship.UAirship;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the program joins it against the in-process stand-in server: starts the server once on the
 * loopback port of the setting musictime.backend.port (the build picks a free one), signs users up through the
 * server's onboarding calls, and lets the main looper run while background work finishes.
 */
public final class AppHarness {
    private static StubServer server;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private AppHarness() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            // The build sets both settings to a free port before the app starts (pom.xml, surefire).
            server = StubServer.start(Integer.getInteger("musictime.backend.port", 0));
            System.setProperty("musictime.backend", server.baseUrl());
        }
        return server;
    }

    /**
     * Ends the app's process as far as the next test in this JVM is concerned: DbOpenHelper, the screens kept as one
     * instance each (We Recommend and the other sidebar screens), the Urban Airship stand-in, the event bus and the
     * local broadcasts live once per process, and would hand this test's database, fragments, application, subscribers
     * and receivers to the next one; the services the test ran (runStartedServices) are stopped. Call it in @After
     * where a class runs the app more than once (each test class runs in a JVM of its own).
     */
    public static void endProcess() {
        try {
            Field database = DbOpenHelper.class.getDeclaredField("sInstance");
            database.setAccessible(true);
            database.set(null, null);
            for (Class<?> screen : new Class<?>[]{WeRecommendFragment.class, TrendingFragment.class, GenresFragment.class,
                    ChartsAndPopularFragment.class, PlaylistSearchFragment.class, RadioFragment.class,
                    StationSelectionFragment.class, DownloadQueueFragment.class}) {
                Field instance = screen.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            for (String name : new String[]{"sharedAirship", "application"}) {
                Field airship = UAirship.class.getDeclaredField(name);
                airship.setAccessible(true);
                airship.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The services that runStartedServices ran stop (and their players with them), and the process-wide event bus
        // and local broadcasts forget this run's subscribers and receivers.
        services.values().forEach(ServiceController::destroy);
        services.clear();
        EventBus bus = EventBus.getDefault();
        for (String map : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            ((Map<?, ?>) ReflectionHelpers.getField(bus, map)).clear();
        }
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        processEnded = true;
    }

    private static boolean processEnded;

    /**
     * The radio is one static instance made with the first application's objects and kept on the process-wide bus;
     * after an ended process, the next run gets its own, as a new process would.
     */
    private static void freshRadio() {
        try {
            Field radio = RadioController.class.getDeclaredField("ourInstance");
            radio.setAccessible(true);
            EventBus.getDefault().unregister(radio.get(null));
            radio.set(null, new RadioController());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What a device gives the app: an active Wi-Fi connection, a signed package and its ANDROID_ID. Starts the server. */
    public static void onDevice() {
        server();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        if (processEnded) {
            processEnded = false;
            freshRadio();
        }
    }

    /** Registers this device (its ANDROID_ID) for the user at the server, as an earlier download on it did. */
    public static void registerThisDevice(User user) {
        postQuery("api/register_offline_device.json?device_name=Robolectric&access_token=" + user.getAccessToken() + "&device_identifier="
                + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Starts the app from its launcher for a user left by storeSignedInUser, on this device registered for them at the
     * server, and waits for the main screen and for the app to have read the registration (playing needs it).
     */
    public static BaseActivity launch(User user) {
        registerThisDevice(user);
        Robolectric.buildActivity(SplashActivity.class).setup();
        BaseActivity base = follow(BaseActivity.class);
        waitForScreen(base, WeRecommendFragment.class);
        waitFor("the device registration", () -> PreferenceManager.getDefaultSharedPreferences(base).getBoolean(Preferences.REGISTERED, false));
        return base;
    }

    /** Starts the app from its launcher with a stored signed-up user and follows it to the main screen. */
    public static BaseActivity launchSignedIn(String msisdn) {
        onDevice();
        storeSignedInUser(msisdn);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(BaseActivity.class);
    }

    /**
     * Starts the app (launch) for a signed-up user who bought an hour of listening time, a prepaid purchase at the
     * server, and waits until the ticker shows it.
     */
    public static BaseActivity launchWithListeningTime(String msisdn) {
        onDevice();
        User user = storeSignedInUser(msisdn);
        server().addPrepaidPurchase(user.getUsername(), 3600, 30);
        BaseActivity base = launch(user);
        TextView ticker = base.findViewById(R.id.tvTickerText);
        try {
            waitWhileRunning(base, "the listening time in the ticker", () -> "60 min".contentEquals(ticker.getText()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows \"" + ticker.getText() + "\"", e);
        }
        return base;
    }

    /** Opens the album of the title from We Recommend and returns its list of tracks. */
    public static RecyclerView openAlbum(BaseActivity base, String title) {
        RecyclerView recommended = waitForScreen(base, WeRecommendFragment.class).getView().findViewById(R.id.rvRecommended);
        rowWithText(recommended, R.id.tvEntityTitle, title).findViewById(R.id.cvEntity).performClick();
        return waitForScreen(base, AlbumFragment.class).getView().findViewById(R.id.rvAlbumTracks);
    }

    /** The view of the activity's fragment of the type (also a page of a pager, such as the mini player's), or null. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView();
        }
        return null;
    }

    /** The title the mini player shows while a track plays (it offers pause), or null. */
    public static String playing(BaseActivity base) {
        View player = fragmentView(base, PlayerFragment.class);
        return player != null && player.findViewById(R.id.ivTrackPause).getVisibility() == View.VISIBLE
                ? ((TextView) player.findViewById(R.id.tvTrackTitle)).getText().toString() : null;
    }

    /** Waits until the activity's fragment container shows a fragment of the type with its view, and returns it. */
    public static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The screens are shared instances; one still held by an earlier activity never attaches here.
            return type.isInstance(shown) && shown.getView() != null && shown.getActivity() == activity;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** Lays the view out at its size (or a phone's, before it has one) so that a list's rows exist. */
    public static void layOut(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
    }

    /** Lays out a list that sits in a page scrolling as a whole at a phone's width and its full length, so every row exists. */
    public static void layOutFull(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** Taps the sidebar row of the entry. */
    public static void chooseSidebarEntry(BaseActivity base, MenuItems entry) {
        rowWithText(base.findViewById(R.id.navRecyclerView), R.id.txtName, entry.getName(base)).findViewById(R.id.relMenuItem).performClick();
    }

    /** Scrolls the list until a row shows the text in the view of the id, and returns that row. */
    public static View rowWithText(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        waitFor("a row \"" + text + "\"", () -> {
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                layOut(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                TextView label = holder == null ? null : holder.itemView.findViewById(textId);
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts that the list's rows show in views of the id, in list order. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView label = holder == null ? null : holder.itemView.findViewById(textId);
            if (label != null) out.add(label.getText().toString());
        }
        return out;
    }

    /** Waits until the list shows every text in views of the id, and returns all it shows. */
    public static List<String> waitForTexts(RecyclerView list, int textId, String... expected) {
        List<String> shown = new ArrayList<>();
        try {
            waitFor("rows " + String.join(", ", expected), () -> {
                shown.clear();
                shown.addAll(texts(list, textId));
                return shown.containsAll(List.of(expected));
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown, e);
        }
        return shown;
    }

    /** The list of the id in the first child fragment (a page of the parent's pager) that matches, once it has a view. */
    public static RecyclerView childList(Fragment parent, Predicate<Fragment> which, int listId) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor("a page of " + parent.getClass().getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (which.test(f) && f.getView() != null && f.getView().findViewById(listId) != null) list[0] = f.getView().findViewById(listId);
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** Opens the more-options sheet of the list's row with the title. */
    public static void openSheet(RecyclerView list, String title) {
        rowWithText(list, R.id.tvTrackTitle, title).findViewById(R.id.ivMoreOptions).performClick();
    }

    /** Taps the row of the more-options sheet that shows the text (share, view artist and album show names). */
    public static void chooseRow(String text) {
        waitFor("the more-options sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rvLongPress) != null;
        });
        rowWithText(ShadowDialog.getLatestDialog().findViewById(R.id.rvLongPress), R.id.tvItemTitle, text).findViewById(R.id.relItem).performClick();
    }

    /** A JSON answer of the stand-in server to the user (GET of the path; the access token is added). */
    public static JsonObject asUser(User user, String path) {
        return new JsonParser().parse(get(path + (path.contains("?") ? "&" : "?") + "access_token=" + user.getAccessToken())).getAsJsonObject();
    }

    /** The ids of the playlists the user follows at the server. */
    public static List<String> followed(User user) {
        return List.of(asUser(user, "api/followings/playlists/ids.json").get("followed_playlist_ids").getAsString().split(","));
    }

    /** The ids the user likes at the server, of a type: tracks, albums or artists. */
    public static List<String> liked(User user, String type) {
        List<String> ids = new ArrayList<>();
        asUser(user, "api/likings.json?type=" + type).getAsJsonArray("results").forEach(l -> ids.add(l.getAsJsonObject().get("likeable_id").getAsString()));
        return ids;
    }

    /** The id of the user's own playlist with the title at the server, or null. */
    public static String ownPlaylist(User user, String title) {
        for (String id : asUser(user, "api/playlists/ids.json").get("playlist_ids").getAsString().split(",")) {
            if (!id.isEmpty() && title.equals(asUser(user, "api/playlists/" + id + ".json").getAsJsonObject("playlist").get("title").getAsString())) return id;
        }
        return null;
    }

    /** The track ids of a playlist at the server. */
    public static List<String> playlistTrackIds(User user, String id) {
        List<String> ids = new ArrayList<>();
        asUser(user, "api/playlists/" + id + ".json").getAsJsonObject("playlist").getAsJsonArray("playlist_items")
                .forEach(t -> ids.add(t.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    /** Signs a number up (RequestOtp, then ConfirmOtp with the PIN the server made) and returns its access token. */
    public static String signUp(String msisdn) {
        String requested = post("prt/RequestOtp", "\"UserProvidedMsisdn\":\"" + msisdn + "\"");
        String sanitized = new Gson().fromJson(requested, Map.class).get("SanitizedMsisdn").toString();
        String confirmed = post("prt/ConfirmOtp", "\"Msisdn\":\"" + msisdn + "\",\"Otp\":\"" + server().lastOtp(sanitized) + "\"");
        return new Gson().fromJson(confirmed, Map.class).get("AccessToken").toString();
    }

    /** Leaves a signed-up user in the app's database, as an earlier run of the app does; returns it. */
    public static User storeSignedInUser(String msisdn) {
        String json = get("api/get_device_or_application_session.json?device_or_application=android_v4"
                + "&device_or_application_version=1&access_token=" + signUp(msisdn));
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        User user = gson.fromJson(json, User.class);
        Context context = RuntimeEnvironment.getApplication();
        DbOpenHelper.getInstance(context).getWritableDatabase().insert("user", null, new User.ObjectBuilder().User(user).build());
        return user;
    }

    /** Runs the main looper until the condition holds (background threads post their results there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits as a device runs the app in front: the main looper's clock moves on with the real time (delayed work and
     * frames run), the activity's window is drawn (views that settle while drawing, such as sliding panels, settle) and
     * the services the app starts run (runStartedServices).
     */
    public static void waitWhileRunning(Activity shown, String what, BooleanSupplier condition) {
        long[] last = {System.nanoTime()};
        Canvas canvas = new Canvas();
        waitFor(what, () -> {
            runStartedServices();
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last[0]));
            last[0] = now;
            shown.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs what the app asked for with startService, as Android does: each intent goes to onStartCommand of the one
     * running instance of its service, created on first use (again after it stopped itself).
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;   // another app's service (the advertising id of the analytics stand-ins)
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) {
                    service.destroy();
                }
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Waits for the app to start an activity of the class, then creates, starts and resumes it. */
    public static <T extends Activity> T follow(Class<T> activityClass) {
        return followController(activityClass).get();
    }

    /** As follow, with the controller that moves the activity on through its lifecycle (e.g. when a screen above it closes). */
    public static <T extends Activity> ActivityController<T> followController(Class<T> activityClass) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor(activityClass.getSimpleName() + " to be started", () -> {
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activityClass.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(activityClass, started[0]).setup();
    }

    /** Waits for the app to start a service with the action and returns its intent (Android would run it). */
    public static Intent waitForService(String action) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor("the service action " + action, () -> {
            Intent next;
            while (started[0] == null && (next = app.getNextStartedService()) != null) {
                if (action.equals(next.getAction())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** POST of a path of the stand-in server with its parameters in the query, as another client makes it; as text. */
    public static String postQuery(String path) {
        return call(path, "{}");
    }

    /** A call of the stand-in server with the method (PUT, DELETE, ...) and its parameters in the query, as another client makes it; as text. */
    public static String send(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** GET of a path of the stand-in server, as text. */
    public static String get(String path) {
        return call(path, null);
    }

    private static String post(String operation, String fields) {
        return call(operation, "{\"ApiUsername\":\"" + System.getProperty("musictime.api.username", "local-api-user")
                + "\",\"ApiPassword\":\"" + System.getProperty("musictime.api.password", "local-api-password")
                + "\",\"PartnerString\":\"MusicTimeLocal\",\"CountryCode\":\"ZA\"," + fields + "}");
    }

    private static String call(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
