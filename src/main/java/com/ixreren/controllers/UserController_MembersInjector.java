/*
 * Dagger members injector for UserController. create wraps a Provider of PrepaidTimeTracker.
 * injectMembers takes a value from that provider on each call and writes it into the instance's
 * package-visible field. A null instance throws NullPointerException rather than being skipped.
 */
package com.ixreren.controllers;

import com.ixreren.components.PrepaidTimeTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserController_MembersInjector implements MembersInjector<UserController> {
    private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

    public UserController_MembersInjector(Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
        this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
    }

    public static MembersInjector<UserController> create(Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
        return new UserController_MembersInjector(prepaidTimeTrackerProvider);
    }

    @Override public void injectMembers(UserController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
    }
}
