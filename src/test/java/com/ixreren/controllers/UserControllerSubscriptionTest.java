/*
 * Checks UserController.checkSubscription and isUserPreviewRestricted against the user held by the
 * Robolectric application. Each test builds a controller over the application, then sets a user
 * whose subscription_type is a raw backend string, or sets no user, and asserts which
 * SubscriptionType values match. The user is set after the controller is built, so every assertion
 * depends on the controller reading the user from the application when it is checked.
 */
package com.ixreren.controllers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * checkSubscription compares the user's subscription_type with the backend spellings that
 * SubscriptionType names, and a free user stays preview-restricted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserControllerSubscriptionTest {

    /**
     * Casts to MyApplication because both setUser and the controller's constructor need that type,
     * not a plain Application.
     */
    private MyApplication application() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Only subscriptionType is set, so the checks depend on that one string alone; every other
     * field keeps the User constructor's value.
     */
    private User userWithSubscription(String subscriptionType) {
        User user = new User();
        user.setSubscriptionType(subscriptionType);
        return user;
    }

    @Test
    public void prepaidUserMatchesPrepaidOnly() {
        MyApplication application = application();
        UserController userController = new UserController(application);
        // The lower-case backend spelling "prepaid" must match PREPAID and must not match FREE.
        application.setUser(userWithSubscription("prepaid"));

        assertTrue(userController.checkSubscription(SubscriptionType.PREPAID));
        assertFalse(userController.checkSubscription(SubscriptionType.FREE));
    }

    @Test
    public void freeUserMatchesFreeAndIsPreviewRestricted() {
        MyApplication application = application();
        UserController userController = new UserController(application);
        application.setUser(userWithSubscription("free"));

        assertTrue(userController.checkSubscription(SubscriptionType.FREE));
        assertFalse(userController.checkSubscription(SubscriptionType.PREPAID));
        // A "free" user is also reported as preview-restricted.
        assertTrue(userController.isUserPreviewRestricted());
    }

    @Test
    public void noUserMatchesNoSubscription() {
        MyApplication application = application();
        UserController userController = new UserController(application);
        // With no user at all, every subscription check is expected to return false rather than
        // throw.
        application.setUser(null);

        assertFalse(userController.checkSubscription(SubscriptionType.PREPAID));
        assertFalse(userController.checkSubscription(SubscriptionType.FREE));
    }
}
