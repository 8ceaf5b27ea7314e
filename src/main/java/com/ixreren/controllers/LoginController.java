/*
 * Drives Facebook login for an activity and turns it into an app session user. The constructor
 * injects its dependencies and then registers one callback on the shared LoginManager through a
 * new CallbackManager. On success, the callback asks the Graph API for the user's profile and
 * sends those fields with the Facebook token to a connect endpoint, which returns an app access
 * token. That token is then exchanged for a session user, which is stored and handed to the
 * activity for validation. Each stage shows or dismisses one of the activity's progress dialogs
 * and reports failures with an alert.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.models.facebook.FacebookConnectResponse;
import com.ixreren.models.user.User;
import com.ixreren.util.SimfyUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the activity it was built for; every dialog, alert and user hand-off goes through that
 * activity.
 */
public class LoginController {
    private static String TAG = "LoginController";

    /**
     * Filled by the constructor's inject call. constantsApi supplies the session endpoint and
     * device value, simfyApi issues both HTTP requests, entityController stores the user and
     * context gives the version name.
     */
    @Inject ConstantsApi    constantsApi;
    @Inject SimfyApi        simfyApi;
    @Inject EntityController entityController;
    @Inject BriteDatabase    briteDatabase;
    @Inject ViewController   viewController;
    @Inject SessionController   sessionController;
    @Inject TickerController tickerController;
    @Inject Context          context;

    /**
     * The Facebook SDK delivers login results to the registered callback only when the hosting
     * activity forwards its onActivityResult calls to this manager. It stays null when the device
     * is below API 15.
     */
    public  CallbackManager callbackManager;
    /**
     * Package-private and not final; the callbacks read it when they fire, not when they are
     * registered.
     */
    BaseActivity baseActivity;

    /**
     * Injection runs before registration so the injected fields are already set by the time any
     * login callback can fire.
     */
    public LoginController(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        MyApplication.getApplicationComponent().inject(this);
        facebookCallbackRegistration();
    }

    /**
     * Each call creates a new CallbackManager, replaces the field with it and registers a fresh
     * callback on the LoginManager singleton.
     */
    public void facebookCallbackRegistration() {
        // Below API 15 (ICE_CREAM_SANDWICH_MR1) nothing is registered and callbackManager stays
        // null, so forwarding results to it would throw a NullPointerException.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                    .registerCallback(callbackManager,
                                      new FacebookCallback<LoginResult>() {
                                          // Runs when Facebook login finishes with a token. From
                                          // here two server requests run in sequence, and the
                                          // second is started only from the first one's onNext.
                                          @Override
                                          public void onSuccess(LoginResult loginResult) {
                                              // This wait dialog is dismissed on every path that
                                              // follows: a null Graph object, or the connect
                                              // request's onNext, onError or onCompleted.
                                              baseActivity.showPleaseWaitProgressDialog();
                                              // The Graph "me" response feeds the connect URL.
                                              // optString gives "" for a missing field, and
                                              // opt("id") gives null, which concatenates as
                                              // "null". The permissions set is added, encoded, through
                                              // its toString, for example "[email, public_profile]".
                                              GraphRequest request =
                                                      GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                                                                (object, response) -> {
                                                                                    // A null object means the Graph request gave no
                                                                                    // profile; the flow stops here with the general
                                                                                    // error alert and makes no server call.
                                                                                    if (object == null) {
                                                                                        baseActivity.dismissPleaseWaitProgressDialog();
                                                                                        baseActivity.showAlert(
                                                                                                baseActivity.getResources()
                                                                                                            .getString(
                                                                                                                    R.string.error_message_general));
                                                                                        return;
                                                                                    }
                                                                                    // Exchanges the Facebook identity for an app access
                                                                                    // token. Email, names and permissions go through
                                                                                    // Uri.encode, which escapes everything except
                                                                                    // letters, digits and -_.!~*'(), so "name@host" is
                                                                                    // sent as "name%40host"; the uid and token are
                                                                                    // appended as they are. The request runs on the io
                                                                                    // scheduler, and its callbacks run on the main
                                                                                    // thread.
                                                                                    simfyApi.getFacebookToken(
                                                                                        "facebook/connect.json?email=" +
                                                                                        Uri.encode(object.optString(
                                                                                                "email")) +
                                                                                        "&facebook_uid=" +
                                                                                        object.opt("id") +
                                                                                        "&facebook_auth_token=" +
                                                                                        loginResult.getAccessToken()
                                                                                                   .getToken() +
                                                                                        "&firstname=" +
                                                                                        Uri.encode(object.optString(
                                                                                                "first_name")) +
                                                                                        "&lastname=" +
                                                                                        Uri.encode(object.optString(
                                                                                                "last_name")) +
                                                                                        "&locale=en&permissions=" +
                                                                                        Uri.encode(String.valueOf(
                                                                                                loginResult.getRecentlyGrantedPermissions())))
                                                                              .subscribeOn(Schedulers.io())
                                                                              .observeOn(AndroidSchedulers.mainThread())
                                                                              .subscribe(
                                                                                      new Subscriber<FacebookConnectResponse>() {
                                                                                          // Ends the stream without an error; on the success
                                                                                          // path onNext has already dismissed the dialog.
                                                                                          @Override
                                                                                          public void onCompleted() {
                                                                                              baseActivity.dismissPleaseWaitProgressDialog();
                                                                                          }

                                                                                          @Override
                                                                                          public void onError(
                                                                                                  final Throwable e) {
                                                                                              // A transport or parse failure is logged, the wait
                                                                                              // dialog is closed and the general error alert is
                                                                                              // shown; no retry is attempted.
                                                                                              Log.i(TAG,
                                                                                                    "onError: " +
                                                                                                    e);
                                                                                              baseActivity.dismissPleaseWaitProgressDialog();
                                                                                              baseActivity.showAlert(
                                                                                                      baseActivity.getResources()
                                                                                                                  .getString(
                                                                                                                          R.string.error_message_general));
                                                                                          }

                                                                                          @Override
                                                                                          public void onNext(
                                                                                                  final FacebookConnectResponse facebookConnectResponse) {
                                                                                              // A non-null error string from the server means the
                                                                                              // connect was refused; the alert below shows it word
                                                                                              // for word.
                                                                                              final String error =
                                                                                                      facebookConnectResponse.getError();
                                                                                              // Dismissed before branching, so the wait dialog is
                                                                                              // gone whether an alert follows or the session
                                                                                              // request starts.
                                                                                              baseActivity.dismissPleaseWaitProgressDialog();
                                                                                              if (error == null) {
                                                                                                  final String accessToken =
                                                                                                          facebookConnectResponse.getAccessToken();
                                                                                                  // No error but no token still ends the flow, with a
                                                                                                  // fixed alert and no session request.
                                                                                                  if (accessToken ==
                                                                                                      null) {
                                                                                                      // observeOn already puts this on the main thread, so
                                                                                                      // runOnUiThread runs the alert at once rather than
                                                                                                      // posting it.
                                                                                                      baseActivity.runOnUiThread(
                                                                                                              () -> baseActivity.showAlert(
                                                                                                                      "Invalid Access Token"));
                                                                                                      return;
                                                                                                  }

                                                                                                  // A second, login dialog covers the session request;
                                                                                                  // only that request's onCompleted or onError
                                                                                                  // dismisses it.
                                                                                                  baseActivity.showLoginProgressDialog();
                                                                                                  // The session URL is absolute and built by plain
                                                                                                  // concatenation: with base "<base>/" and token T it
                                                                                                  // starts
                                                                                                  // "<base>/api/get_device_or_application_session.json?access_token=T".
                                                                                                  // A base without a trailing slash would run straight
                                                                                                  // into "api". The device-or-application value and
                                                                                                  // the app's version name follow unencoded.
                                                                                                  simfyApi.getDeviceOrApplicationSessionUser(
                                                                                                          constantsApi.getRailsBaseEndpoint() +
                                                                                                          "api/get_device_or_application_session.json?access_token=" +
                                                                                                          accessToken +
                                                                                                          "&device_or_application=" +
                                                                                                          constantsApi.getDevice_or_application() +
                                                                                                          "&device_or_application_version=" +
                                                                                                          SimfyUtils.getVersionName(
                                                                                                                  context))
                                                                                                          .subscribeOn(
                                                                                                                  Schedulers.io())
                                                                                                          .observeOn(
                                                                                                                  AndroidSchedulers.mainThread())
                                                                                                          .subscribe(
                                                                                                                  new Subscriber<User>() {
                                                                                                                      @Override
                                                                                                                      public void onCompleted() {
                                                                                                                          // Completion after the user was delivered closes the
                                                                                                                          // login dialog.
                                                                                                                          baseActivity.dismissLoginProgressDialog();
                                                                                                                      }

                                                                                                                      @Override
                                                                                                                      public void onError(
                                                                                                                              final Throwable e) {
                                                                                                                          // Unlike the connect request, a failure here only
                                                                                                                          // logs and closes the dialog; no alert is shown to
                                                                                                                          // the user.
                                                                                                                          Log.i(TAG,
                                                                                                                                "onError: " +
                                                                                                                                e);
                                                                                                                          baseActivity.dismissLoginProgressDialog();
                                                                                                                      }

                                                                                                                      @Override
                                                                                                                      public void onNext(
                                                                                                                              final User user) {
                                                                                                                          // The user is persisted through entityController
                                                                                                                          // first, and only then passed to the activity's
                                                                                                                          // validateUser.
                                                                                                                          entityController.storeUser(
                                                                                                                                  user);
                                                                                                                          baseActivity.validateUser(
                                                                                                                                  user);
                                                                                                                      }
                                                                                                                  });
                                                                                              } else {
                                                                                                  // Shows the server's error text as the alert
                                                                                                  // message.
                                                                                                  baseActivity.runOnUiThread(
                                                                                                          () -> baseActivity.showAlert(
                                                                                                                  error));
                                                                                              }
                                                                                          }
                                                                                      });
                                                                                });

                                              // Asks the Graph API for these profile fields. The
                                              // callback reads email, id, first_name and last_name
                                              // from the response, so dropping any of those
                                              // changes what the connect URL carries.
                                              Bundle parameters = new Bundle();
                                              parameters.putString("fields",
                                                                   "id,name,link,gender,birthday,email,first_name,last_name");
                                              request.setParameters(parameters);
                                              // Returns at once; the wait dialog stays up until
                                              // the response callback dismisses it.
                                              request.executeAsync();
                                          }

                                          // A cancelled login only logs; no dialog has been shown
                                          // at this point, so there is none to dismiss.
                                          @Override
                                          public void onCancel() {
                                              Log.i(TAG, "onCancel");
                                          }

                                          @Override
                                          public void onError(final FacebookException e) {
                                              // SDK login errors are shown with their localized
                                              // message; as with onCancel, no dialog is open here.
                                              baseActivity.runOnUiThread(() -> baseActivity.showAlert(e.getLocalizedMessage()));
                                          }
                                      });
    }
}
