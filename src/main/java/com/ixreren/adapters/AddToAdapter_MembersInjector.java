/*
 * Fills the two @Inject fields of an AddToAdapter from Dagger providers. create builds the
 * injector around a queue-controller provider and an image-controller provider, and injectMembers
 * calls get on each and assigns the result to the matching field.
 */
package com.ixreren.adapters;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.ImageController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToAdapter_MembersInjector implements MembersInjector<AddToAdapter> {
  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  public AddToAdapter_MembersInjector(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider) {
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
  }

  public static MembersInjector<AddToAdapter> create(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider) {
    return new AddToAdapter_MembersInjector(playerQueueControllerProvider, imageControllerProvider);
  }

  @Override
  public void injectMembers(AddToAdapter instance) {
    // A null adapter is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so the providers' scopes decide whether repeated
    // injections share one instance.
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
  }
}
