/*
 * Fills the six injectable fields of a VoucherRedemptionWebViewActivity from matching providers.
 * The constructor and the static create factory only store the providers. injectMembers rejects a
 * null activity, then asks each provider once per call and assigns the result straight into the
 * same-named package-visible field. Sharing of the returned objects depends on each provider's
 * scope.
 */
package com.ixreren.activities;

import android.content.Context;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoucherRedemptionWebViewActivity_MembersInjector implements MembersInjector<VoucherRedemptionWebViewActivity> {
    private final Provider<Context> contextProvider;
    private final Provider<UserController> userControllerProvider;
    private final Provider<SimfyApi> simfyApiProvider;
    private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<EntityController> entityControllerProvider;

    /**
     * Stores the providers without null checks, so a null one shows up only when injectMembers
     * calls its get.
     */
    public VoucherRedemptionWebViewActivity_MembersInjector(Provider<Context> contextProvider, Provider<UserController> userControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        this.contextProvider = contextProvider;
        this.userControllerProvider = userControllerProvider;
        this.simfyApiProvider = simfyApiProvider;
        this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.entityControllerProvider = entityControllerProvider;
    }

    public static MembersInjector<VoucherRedemptionWebViewActivity> create(Provider<Context> contextProvider, Provider<UserController> userControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        return new VoucherRedemptionWebViewActivity_MembersInjector(contextProvider, userControllerProvider, simfyApiProvider, prepaidTimeTrackerProvider, constantsApiProvider, entityControllerProvider);
    }

    @Override
    public void injectMembers(VoucherRedemptionWebViewActivity instance) {
        // A null activity fails fast, before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled one by one in this order. An exception from one get leaves the
            // later fields unset.
            instance.context = contextProvider.get();
            instance.userController = userControllerProvider.get();
            instance.simfyApi = simfyApiProvider.get();
            instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.entityController = entityControllerProvider.get();
        }
    }
}
