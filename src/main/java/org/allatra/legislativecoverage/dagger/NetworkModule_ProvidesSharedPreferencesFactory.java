/*
 * Supplies SharedPreferences by taking the Application from its provider and passing it to
 * NetworkModule.providesSharedPreferences; a null result from the module makes
 * checkNotNullFromProvides throw.
 */
package org.allatra.legislativecoverage.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvidesSharedPreferencesFactory(
      NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched on each get(), not at construction, so building this factory does
    // not need the Application yet.
    return providesSharedPreferences(module, applicationProvider.get());
  }

  public static NetworkModule_ProvidesSharedPreferencesFactory create(
      NetworkModule module, Provider<Application> applicationProvider) {
    return new NetworkModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providesSharedPreferences(NetworkModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.providesSharedPreferences(application));
  }
}
