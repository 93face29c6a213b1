/*
 * Builds Retrofit for the graph. get() pulls a Gson and an OkHttpClient from its two providers and
 * hands them to NetworkModule.provideRetrofit through the static method. That method rejects a
 * null result with checkNotNullFromProvides. The static create and provideRetrofit can be used
 * without an instance in hand.
 */
package org.allatra.legislativecoverage.dagger;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is kept here, so each get() asks both providers again and builds a new Retrofit.
    return provideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(gson, okHttpClient));
  }
}
