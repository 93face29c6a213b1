/*
 * Supplies the KETService by taking a Retrofit from its provider and passing it to
 * NetworkModule.provideKETService. get() resolves the Retrofit only when called, so creating this
 * factory builds nothing. The static method lets code that already holds a Retrofit skip the
 * provider, and a null from the module raises a NullPointerException.
 */
package org.allatra.legislativecoverage.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Retrofit;

public final class NetworkModule_ProvideKETServiceFactory implements Factory<KETService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideKETServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KETService get() {
    return provideKETService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideKETServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideKETServiceFactory(module, retrofitProvider);
  }

  public static KETService provideKETService(NetworkModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideKETService(retrofit));
  }
}
