/*
 * Fills a GenreListAdapter's two @Inject fields from Dagger providers. create and the constructor
 * only store the providers. injectMembers asks each provider for a value on every call, assigns
 * constantsApi and then imageController, and throws NullPointerException for a null adapter.
 */
package com.ixreren.adapters;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.ImageController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreListAdapter_MembersInjector implements MembersInjector<GenreListAdapter>
{
	private final Provider<ConstantsApi> constantsApiProvider;
	private final Provider<ImageController> imageControllerProvider;

	public GenreListAdapter_MembersInjector(Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider)
	{
		this.constantsApiProvider = constantsApiProvider;
		this.imageControllerProvider = imageControllerProvider;
	}

	public static MembersInjector<GenreListAdapter> create(Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider)
	{
		return new GenreListAdapter_MembersInjector(constantsApiProvider, imageControllerProvider);
	}

	@Override
	public void injectMembers(GenreListAdapter instance)
	{
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Assigning these package-private fields directly works only because this class is in the
		// adapter's package.
		instance.constantsApi = constantsApiProvider.get();
		instance.imageController = imageControllerProvider.get();
	}
}
