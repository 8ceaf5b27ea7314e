/*
 * Runs Utility.checkPermission against a plain activity whose write-storage permission is either
 * granted or denied through the Robolectric shadow application. Each test then reads the shadow
 * activity's last permission request. The granted case expects GRANTED and no request at all. The
 * denied case expects DENIED and a request for WRITE_EXTERNAL_STORAGE that carries the request
 * code passed in.
 */
package com.ixreren.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixreren.constants.PermissionResponse;
import com.ixreren.constants.Permissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Utility.checkPermission answers GRANTED without a request, and DENIED after requesting the
 * storage permission with the caller's request code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilityPermissionTest {

    @Test
    public void grantedPermissionAnswersGrantedWithoutRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionResponse response = Utility.checkPermission(activity, Permissions.DOWNLOAD_STORAGE.requestCode());

        assertEquals(PermissionResponse.GRANTED, response);
        // A null last request shows that no permission request was started.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionAnswersDeniedAndRequestsWithTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A different code from the granted test is passed, so the assertions show the request
        // code is passed through rather than fixed.
        PermissionResponse response = Utility.checkPermission(activity, Permissions.IMAGE_UPLOAD_STORAGE.requestCode());

        assertEquals(PermissionResponse.DENIED, response);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Permissions.IMAGE_UPLOAD_STORAGE.requestCode(), request.requestCode);
        // Only the first entry of the requested permissions is checked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }
}
