/*
 * Exercises profile features end to end under Robolectric: each test stores a signed-in user, sets
 * up other users, friend requests or plays through the server's HTTP API, then launches the app
 * and taps through the profile screens. Results are checked in the shown lists, or by asking the
 * server as the user through the helpers friendsOf, pendingRequests and profileAtServer. The
 * fields base and user are shared by the tests and helpers, and user must be stored before
 * otherUserAsking runs, since the request it sends is addressed to user's username. setUp resets
 * the device before each test and tearDown ends the process after it.
 */
package com.ixreren.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixreren.AppHarness;
import com.ixreren.activities.BaseActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.ProfileContentFragment;
import com.ixreren.fragments.ProfileFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.ixreren.AppHarness.asUser;
import static com.ixreren.AppHarness.childList;
import static com.ixreren.AppHarness.get;
import static com.ixreren.AppHarness.postQuery;
import static com.ixreren.AppHarness.rowWithText;
import static com.ixreren.AppHarness.send;
import static com.ixreren.AppHarness.storeSignedInUser;
import static com.ixreren.AppHarness.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles against the stand-in server: the own profile (message board, play history, friends) and another user's,
 * friend requests received (accepted and rejected) and sent, removing a friend, and uploading a profile photo taken
 * with the camera (real pictures, so the class runs with Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    private BaseActivity base;
    private User user;

    @Before
    public void setUp() {
        // The branch is a static field, so it is set again before every test and before any
        // launch.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        AppHarness.onDevice();
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void ownAndAnotherUsersProfileShowTheirSections() {
        user = storeSignedInUser("0821300041");
        String asker = otherUserAsking("0821300042");
        String friend = otherUserAsking("0821300043");
        // Accepting only the second request leaves the first one pending, so the asker is expected
        // on the message board and only the friend in the friends list.
        answerRequestFrom(friend, "PUT");
        // Posts one play as the user, with the bracketed playings[0][...] parameters URL-encoded,
        // so that the play history has an entry ("Velvet Hours") before the app loads it.
        postQuery("api/playings.json?playings%5B0%5D%5Bplayable_id%5D=1013&playings%5B0%5D%5Bduration%5D=42"
                + "&playings%5B0%5D%5Buuid%5D=profile-test-1&access_token=" + user.getAccessToken());
        base = AppHarness.launch(user);

        RecyclerView sidebar = base.findViewById(R.id.navRecyclerView);
        AppHarness.layOut(sidebar);
        // Opens the own profile the way a user does, through the profile area of the sidebar's
        // first row rather than showProfileFragment.
        sidebar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relProfile).performClick();
        ProfileFragment own = AppHarness.waitForScreen(base, ProfileFragment.class);
        // The own profile has eight tabs, while another user's has seven (checked below).
        assertEquals(8, ((TabLayout) own.getView().findViewById(R.id.tabs)).getTabCount());
        waitForTexts(section(own, R.string.profile_message_board), R.id.tvTrackTitle, asker);
        waitForTexts(section(own, R.string.profile_play_history), R.id.tvTrackTitle, "Velvet Hours");
        // Exactly one name is expected: the unanswered asker must not count as a friend.
        assertEquals(List.of(friend), waitForTexts(section(own, R.string.profile_friends), R.id.tvTrackTitle, friend));

        base.showProfileFragment("thandi");
        // otherProfile waits until a profile other than the own one replaces it, so the own
        // profile's views are not read again by mistake.
        ProfileFragment other = otherProfile(own);
        TextView name = other.getView().findViewById(R.id.tvUsername);
        AppHarness.waitFor("the other user's name", () -> "Thandi M.".contentEquals(name.getText()));
        assertEquals(7, ((TabLayout) other.getView().findViewById(R.id.tabs)).getTabCount());
        waitForTexts(section(other, R.string.profile_favourite_artists), R.id.tvTrackTitle, "Nandi Vale", "Marimba Republic");
        assertEquals(List.of("Lebo K."), waitForTexts(section(other, R.string.profile_friends), R.id.tvTrackTitle, "Lebo K."));
    }

    @Test
    public void friendRequestsAreAnsweredAndSentAndAFriendRemoved() {
        user = storeSignedInUser("0821300044");
        String accepted = otherUserAsking("0821300045");
        String rejected = otherUserAsking("0821300046");
        base = AppHarness.launch(user);
        base.showProfileFragment("Own");
        ProfileFragment own = AppHarness.waitForScreen(base, ProfileFragment.class);
        RecyclerView board = section(own, R.string.profile_message_board);

        // Tapping a request card on the message board opens the friend request alert; the positive
        // button accepts.
        rowWithText(board, R.id.tvTrackTitle, accepted).findViewById(R.id.cvMessageBoardItem).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        AppHarness.waitFor("the friendship", () -> friendsOf(user.getUsername()).contains(accepted));
        rowWithText(board, R.id.tvTrackTitle, rejected).findViewById(R.id.cvMessageBoardItem).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Rejecting takes the request off the pending list, and the next line checks that it does
        // so without creating a friendship.
        AppHarness.waitFor("the request to be rejected", () -> !pendingRequests().contains(rejected));
        assertFalse(friendsOf(user.getUsername()).contains(rejected));

        // A request to a stranger, from their profile.
        base.showProfileFragment("thandi");
        tapFriendState(otherProfile(own));
        // Sending the request is confirmed at the server: Thandi's friend_status, as seen by the
        // user, becomes "pending".
        AppHarness.waitFor("the request sent", () -> "pending".equals(profileAtServer("thandi").get("friend_status").getAsString()));

        // Removing the new friend, from theirs.
        ProfileFragment thandi = (ProfileFragment) base.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Thandi's profile is captured first so that otherProfile can tell when the accepted
        // friend's profile has replaced it.
        base.showProfileFragment(accepted);
        // On the profile of someone who is already a friend, the same friend action removes the
        // friendship.
        tapFriendState(otherProfile(thandi));
        AppHarness.waitFor("the friend removed", () -> !friendsOf(user.getUsername()).contains(accepted));
    }

    @Test
    public void profilePhotoTakenWithTheCameraIsUploaded() throws IOException {
        // As on a phone, the public picture folders are on the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        user = storeSignedInUser("0821300047");
        base = AppHarness.launch(user);
        base.showProfileFragment("Own");
        View photo = AppHarness.waitForScreen(base, ProfileFragment.class).getView().findViewById(R.id.imgProfile);
        AppHarness.waitFor("the photo action", photo::hasOnClickListeners);

        // The first tap asks for the storage permission; once granted, a tap offers the camera.
        photo.performClick();
        // The first tap must request at least WRITE_EXTERNAL_STORAGE; the array of requested
        // permissions may hold others too.
        assertTrue(List.of(shadowOf(base).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE with the package manager, so the
        // app finds a camera to offer on the second tap.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(base.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        photo.performClick();
        android.app.AlertDialog choices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the choice dialog is the camera option.
        shadowOf(choices).clickOnItem(0);

        // The camera writes its picture where the app asked, then returns.
        Intent capture = shadowOf(base).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in the public DCIM folder under the last path segment of the URI the
        // app passed as EXTRA_OUTPUT, where the app will look for it.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
        // 320 by 240 pixels decoded at an eighth gives 40 by 30, the size the check below expects.
        Bitmap taken = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        taken.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(base).receiveResult(capture, Activity.RESULT_OK, null);

        // The server now serves the picture the app uploaded (a PNG of it, decoded at an eighth of its size) as the
        // user's photo.
        String image = profileAtServer(user.getUsername()).get("image_50x50").getAsString();
        // The image URL is fetched on each poll until the upload has replaced what the server
        // serves at that address.
        AppHarness.waitFor("the photo at the server", () -> {
            byte[] png = bytesOf(image);
            // Bytes 1 to 3 are "PNG" from the signature, and the IHDR width and height are
            // big-endian ints at offsets 16 and 20 (ByteBuffer's default order). Requiring more
            // than 24 bytes keeps both reads inside the array.
            return png.length > 24 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G'
                    && java.nio.ByteBuffer.wrap(png, 16, 8).getInt() == 40 && java.nio.ByteBuffer.wrap(png, 20, 4).getInt() == 30;
        });
    }

    // ---- helpers ----

    /** Signs another user up, who asks the app's user for friendship; returns their username. */
    private String otherUserAsking(String msisdn) {
        // signUp returns the new user's access token, which is used both to send the request and
        // to look up the username.
        String token = AppHarness.signUp(msisdn);
        postQuery("api/friendship_requests.json?username=" + user.getUsername() + "&access_token=" + token);
        return usernameOf(token);
    }

    private static byte[] bytesOf(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            // The IO failure is rethrown as an unchecked AssertionError that carries the URL, so
            // the helper can be called from lambdas.
            throw new AssertionError(url, e);
        }
    }

    /**
     * The session endpoint, called with the other user's token, reports that user's username.
     */
    private static String usernameOf(String token) {
        return new JsonParser().parse(get("api/get_device_or_application_session.json?device_or_application=android_v4"
                + "&device_or_application_version=1&access_token=" + token)).getAsJsonObject().get("username").getAsString();
    }

    /** Answers, at the server, the request the user has from the other user (PUT accepts, DELETE rejects). */
    private void answerRequestFrom(String other, String method) {
        // Every received request from that user gets the method; if none matches, nothing is sent
        // and no error is raised.
        for (com.google.gson.JsonElement request : asUser(user, "api/users/received_friendship_requests.json").getAsJsonArray("friendship_requests")) {
            JsonObject r = request.getAsJsonObject();
            if (other.equals(r.getAsJsonObject("user").get("username").getAsString())) {
                send(method, "api/friendship_requests/" + r.get("id").getAsString() + ".json?access_token=" + user.getAccessToken());
            }
        }
    }

    /**
     * Usernames of the senders of all requests the user has received and not yet answered.
     */
    private List<String> pendingRequests() {
        List<String> from = new ArrayList<>();
        asUser(user, "api/users/received_friendship_requests.json").getAsJsonArray("friendship_requests")
                .forEach(r -> from.add(r.getAsJsonObject().getAsJsonObject("user").get("username").getAsString()));
        return from;
    }

    /**
     * The friends list is read with the app user's token, even when another username is asked for.
     */
    private List<String> friendsOf(String username) {
        List<String> names = new ArrayList<>();
        asUser(user, "api/users/" + username + "/friends.json").getAsJsonArray("friends").forEach(f -> names.add(f.getAsJsonObject().get("username").getAsString()));
        return names;
    }

    private JsonObject profileAtServer(String username) {
        return asUser(user, "api/users/" + username + ".json").getAsJsonObject("user");
    }

    /** The list of the profile's page titled with the string. */
    private RecyclerView section(ProfileFragment profile, int title) {
        String name = base.getString(title);
        // The page is matched by its ARG_SECTION argument equalling the localized title, and the
        // list returned is its rvProfile.
        return childList(profile, f -> f instanceof ProfileContentFragment && name.equals(f.getArguments().getString("ARG_SECTION")), R.id.rvProfile);
    }

    /** The profile that replaced the one shown before. */
    private ProfileFragment otherProfile(ProfileFragment before) {
        AppHarness.waitFor("another profile", () -> {
            Object shown = base.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A non-null view is required as well, so the caller can look up views on the new
            // profile right away.
            return shown instanceof ProfileFragment && shown != before && ((ProfileFragment) shown).getView() != null;
        });
        return (ProfileFragment) base.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the friend action of another user's profile once the server's friend status has set it. */
    private static void tapFriendState(ProfileFragment profile) {
        View state = profile.getView().findViewById(R.id.ivFriendState);
        // The friend action only gets a click listener once the server's friend status has
        // arrived, so tapping earlier would do nothing.
        AppHarness.waitFor("the friend action", state::hasOnClickListeners);
        state.performClick();
    }

    /** Taps a button of the friend request alert. */
    private static void answer(int button) {
        // Waits for a support-library AlertDialog that is showing, since an earlier dialog may
        // still be the latest one.
        AppHarness.waitFor("the friend request alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }
}
