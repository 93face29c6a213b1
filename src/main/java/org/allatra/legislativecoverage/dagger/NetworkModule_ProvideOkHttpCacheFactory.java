/*
 * Supplies the OkHttp Cache by resolving the Application from its provider and handing it to
 * NetworkModule.provideOkHttpCache. The factory keeps no result, so each get() calls the module
 * again; a single shared cache depends on the component's caching wrapper. A null return is
 * rejected with a NullPointerException.
 */
package org.allatra.legislativecoverage.dagger;

import android.app.Application;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideOkHttpCacheFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Resolving the Application here, not in the constructor, defers that work until a cache is
   * first needed.
   */
  @Override
  public Cache get() {
    return provideOkHttpCache(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideOkHttpCacheFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideOkHttpCacheFactory(module, applicationProvider);
  }

  public static Cache provideOkHttpCache(NetworkModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpCache(application));
  }
}
