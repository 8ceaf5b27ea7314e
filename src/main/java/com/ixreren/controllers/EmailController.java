/*
 * Builds a mailto email intent for one of two message kinds, fills in recipient, subject and a
 * body of user, app and device details, and starts it. The constructor pulls the context and the
 * session and user controllers from the application component, so these fields are set before
 * composeEmail can use them. composeEmail creates the bare intent and hands it to one of two
 * private builders picked by the EmailType. It launches the intent only when some activity can
 * take it. Both builders read recipient and subject from the current user's partner settings and
 * format the same eleven values into a string resource.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixreren.constants.EmailType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Version;
import com.musictime.android.R;

import javax.inject.Inject;

public class EmailController {

    @Inject Context context;
    @Inject SessionController sessionController;
    @Inject UserController    userController;

    /**
     * Injection must happen here; without it every injected field stays null and composeEmail
     * fails on its first use of context.
     */
    public EmailController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    public void composeEmail(EmailType option) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The injected Context need not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SENDTO with a bare mailto: URI limits resolution to email apps; the address is supplied
        // through EXTRA_EMAIL instead.
        intent.setData(Uri.parse("mailto:"));

        switch (option) {
            case CONTACT_SUPPORT:
                intent = createContactSupportEmailBody(intent);
                break;
            case CONTENT_REQUEST:
                intent = createContentRequestEmailBody(intent);
                break;
            // Any other EmailType sends the intent with no recipient, subject or body.
            default:
                break;
        }

        // Only use if has an app installed to email with
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the partner settings twice, once for the address and once for the subject, so
     * userController.getUser() must return a user with a partner. The address goes in a
     * one-element array because EXTRA_EMAIL takes a String array.
     */
    private Intent createContactSupportEmailBody(final Intent intent) {
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sessionController.getPartnerSettingsForPartner(userController.getUser().getPartner())
                                                                         .getSupport_email_url()});
        intent.putExtra(Intent.EXTRA_SUBJECT, sessionController.getPartnerSettingsForPartner(userController.getUser().getPartner())
                                                               .getSupport_email_subject());

        Version version = new Version().invoke(context);

        // putExtra returns the same intent, so the caller gets its own argument back, mutated. The
        // eleven arguments must match the placeholders of support_feedback_body in order;
        // String.format ignores surplus arguments but throws on missing ones.
        return intent.putExtra(Intent.EXTRA_TEXT, String.format(
                context.getString(R.string.support_feedback_body),
                userController.getUser().getUsername(),
                context.getPackageName(),
                version.getName(),
                version.getCode(),
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT,
                Build.VERSION.CODENAME,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT));
    }

    /**
     * Same steps as the support builder, but with the partner's content-request address and
     * subject and the content_request_body resource.
     */
    private Intent createContentRequestEmailBody(final Intent intent) {
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sessionController.getPartnerSettingsForPartner(userController.getUser().getPartner())
                                                                         .getContent_request_email_url()});
        intent.putExtra(Intent.EXTRA_SUBJECT, sessionController.getPartnerSettingsForPartner(userController.getUser().getPartner())
                                                               .getContent_request_email_subject());
        Version version = new Version().invoke(context);

        return intent.putExtra(Intent.EXTRA_TEXT, String.format(
                context.getString(R.string.content_request_body),
                userController.getUser().getUsername(),
                context.getPackageName(),
                version.getName(),
                version.getCode(),
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT,
                Build.VERSION.CODENAME,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT));
    }
}
