/*
 * Dagger members injector for PlayerSliderViewModel that holds one Provider for each of the seven
 * @Inject fields that class declares. The constructor only stores the providers, create is the
 * static factory, and injectMembers assigns each provider's get result to its field. The target's
 * fields are package-private, which is why this class must sit in the same package.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.EntityController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerSliderViewModel_MembersInjector implements MembersInjector<PlayerSliderViewModel> {
  /**
   * Each provider is read only in injectMembers, once per field per call.
   */
  private final Provider<PlayerQueueViewModel> playerQueueViewModelProvider;

  private final Provider<PlayerActionsViewModel> playerActionsViewModelProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<PlayerViewModel> playerViewModelProvider;

  public PlayerSliderViewModel_MembersInjector(
      Provider<PlayerQueueViewModel> playerQueueViewModelProvider,
      Provider<PlayerActionsViewModel> playerActionsViewModelProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<PlayerViewModel> playerViewModelProvider) {
    // Nothing is resolved here; the providers are called only when injectMembers runs.
    this.playerQueueViewModelProvider = playerQueueViewModelProvider;
    this.playerActionsViewModelProvider = playerActionsViewModelProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.playerViewModelProvider = playerViewModelProvider;
  }

  /**
   * Passes the seven providers straight to the constructor and returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<PlayerSliderViewModel> create(
      Provider<PlayerQueueViewModel> playerQueueViewModelProvider,
      Provider<PlayerActionsViewModel> playerActionsViewModelProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<PlayerViewModel> playerViewModelProvider) {
    return new PlayerSliderViewModel_MembersInjector(
        playerQueueViewModelProvider,
        playerActionsViewModelProvider,
        contextProvider,
        sharedPreferencesProvider,
        playerQueueControllerProvider,
        entityControllerProvider,
        playerViewModelProvider);
  }

  @Override
  public void injectMembers(PlayerSliderViewModel instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; if one get throws, the earlier fields are already
    // set and the later ones are left untouched.
    instance.playerQueueViewModel = playerQueueViewModelProvider.get();
    instance.playerActionsViewModel = playerActionsViewModelProvider.get();
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    // Whether this PlayerViewModel is the same object other holders receive depends on its
    // provider's binding.
    instance.playerViewModel = playerViewModelProvider.get();
  }
}
