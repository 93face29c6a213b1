/*
 * Dagger factory that builds a PreferencesRepository. get() takes a SharedPreferences from the
 * injected provider on each call and passes it to the constructor, so each call to get() builds a
 * new repository. create wraps a provider in a factory, and newInstance builds a repository
 * directly from a given SharedPreferences.
 */
package org.allatra.legislativecoverage.repository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepository_Factory implements Factory<PreferencesRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PreferencesRepository get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static PreferencesRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesRepository_Factory(sharedPreferencesProvider);
  }

  public static PreferencesRepository newInstance(SharedPreferences sharedPreferences) {
    return new PreferencesRepository(sharedPreferences);
  }
}
