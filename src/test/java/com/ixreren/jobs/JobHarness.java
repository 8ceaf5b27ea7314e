package com.ixreren.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.constants.MenuItems;
import com.ixreren.controllers.RadioController;
import com.ixreren.models.user.User;
import com.musictime.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** Development copy of the list helpers (to be moved into AppHarness). */
final class JobHarness {
    private JobHarness() {
    }

    /** Taps the sidebar row of the entry. */
    static void chooseSidebarEntry(BaseActivity base, MenuItems entry) {
        rowWithText(base.findViewById(R.id.navRecyclerView), R.id.txtName, entry.getName(base)).findViewById(R.id.relMenuItem).performClick();
    }

    /** The texts that the list's rows show in the view of the id, in list order. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppHarness.layOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView label = holder == null ? null : holder.itemView.findViewById(textId);
            if (label != null) out.add(label.getText().toString());
        }
        return out;
    }

    /** Waits until the list shows every text in views of the id, and returns what it shows. */
    static List<String> waitForTexts(RecyclerView list, int textId, String... expected) {
        List<List<String>> shown = new ArrayList<>();
        try {
            AppHarness.waitFor("rows " + String.join(", ", expected), () -> {
                shown.clear();
                shown.add(texts(list, textId));
                return shown.get(0).containsAll(List.of(expected));
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown, e);
        }
        return shown.get(0);
    }

    /** Scrolls the list until a row shows the text in the view of the id, and returns that row. */
    static View rowWithText(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        try {
            waitForRow(list, textId, text, found);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(list, textId), e);
        }
        return found[0];
    }

    private static void waitForRow(RecyclerView list, int textId, String text, View[] found) {
        AppHarness.waitFor("a row \"" + text + "\"", () -> {
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                AppHarness.layOut(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                TextView label = holder == null ? null : holder.itemView.findViewById(textId);
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
    }

    /** The list of the id in the first child fragment (of a pager) that matches, once it has a view. */
    static RecyclerView childList(Fragment parent, Predicate<Fragment> which, int listId) {
        RecyclerView[] list = new RecyclerView[1];
        AppHarness.waitFor("a page of " + parent.getClass().getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (which.test(f) && f.getView() != null && f.getView().findViewById(listId) != null) {
                    list[0] = f.getView().findViewById(listId);
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }

    /** The more-options sheet once it shows its actions. */
    static RecyclerView moreOptionsSheet() {
        AppHarness.waitFor("the more-options sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rvLongPress) != null
                    && ((RecyclerView) dialog.findViewById(R.id.rvLongPress)).getAdapter().getItemCount() > 0;
        });
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvLongPress);
    }

    /** Starts the app from its launcher with the stored user and follows it to the main screen. */
    static BaseActivity start() {
        if (ended) {
            // The app keeps its radio in a static field, made with the first app's objects.
            try {
                Field radio = RadioController.class.getDeclaredField("ourInstance");
                radio.setAccessible(true);
                radio.set(null, new RadioController());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        AppHarness.waitFor("BaseActivity to be started", () -> {
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(BaseActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, started[0]).setup();
        CONTROLLERS.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();

    /** Destroys the main screens started, so that fragments the app keeps in static fields start afresh in the next test. */
    private static boolean ended;

    static void finish() {
        ended = true;
        AppHarness.endProcess();
        for (ActivityController<?> controller : CONTROLLERS) {
            controller.pause().stop().destroy();
        }
        CONTROLLERS.clear();
    }

    /** Calls the stand-in server as a client would (method GET, POST, PUT or DELETE) and returns the answer's body. */
    static String call(String method, String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppHarness.server().baseUrl() + pathAndQuery).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(pathAndQuery, e);
        }
    }

    /** Registers this device (its ANDROID_ID) for the user at the server, as an earlier download on it did. */
    static void registerThisDevice(User user) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        call("POST", "api/register_offline_device.json?device_name=Robolectric&device_identifier=0123456789abcdef&access_token="
                + user.getAccessToken());
    }
}
