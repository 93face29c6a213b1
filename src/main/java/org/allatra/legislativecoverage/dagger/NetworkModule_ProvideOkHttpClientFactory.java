/*
 * Supplies the OkHttpClient from NetworkModule.provideOkHttpClient, feeding it the Cache pulled
 * from its provider on each get(). Because get() resolves the cache first, asking for a client
 * also builds the cache, and through it the Application, when they are not yet cached. A null
 * client from the module causes a NullPointerException.
 */
package org.allatra.legislativecoverage.dagger;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule module, Cache cache) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(cache));
  }
}
