/*
 * Fills the six injectable fields of a TermsWebViewActivity from matching providers. The
 * constructor and the static create factory only store the providers. injectMembers rejects a null
 * activity, then asks each provider once per call and assigns the result directly to the
 * same-named package-visible field. Whether values are shared across activities is up to each
 * provider's scope.
 */
package com.ixreren.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsWebViewActivity_MembersInjector implements MembersInjector<TermsWebViewActivity> {
    private final Provider<Context> contextProvider;
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<SimfyApi> simfyApiProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<EntityController> entityControllerProvider;

    /**
     * Stores the providers without null checks; a null provider surfaces only when injectMembers
     * calls its get.
     */
    public TermsWebViewActivity_MembersInjector(Provider<Context> contextProvider, Provider<SessionController> sessionControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> preferencesProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        this.contextProvider = contextProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.simfyApiProvider = simfyApiProvider;
        this.preferencesProvider = preferencesProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.entityControllerProvider = entityControllerProvider;
    }

    public static MembersInjector<TermsWebViewActivity> create(Provider<Context> contextProvider, Provider<SessionController> sessionControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> preferencesProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        return new TermsWebViewActivity_MembersInjector(contextProvider, sessionControllerProvider, simfyApiProvider, preferencesProvider, constantsApiProvider, entityControllerProvider);
    }

    @Override
    public void injectMembers(TermsWebViewActivity instance) {
        // A null activity fails fast, before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assignment runs in field order, so an exception from one get leaves the later fields
            // unset.
            instance.context = contextProvider.get();
            instance.sessionController = sessionControllerProvider.get();
            instance.simfyApi = simfyApiProvider.get();
            // This is the SharedPreferences the activity reads the "TermsUrl" value from, so its
            // fields must be filled before that read in onCreate.
            instance.preferences = preferencesProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.entityController = entityControllerProvider.get();
        }
    }
}
