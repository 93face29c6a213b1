/*
 * Declares how to build the app's shared objects, each @Singleton so a component makes it once.
 * Gson with the feeds' date format and an OkHttpClient with a disk cache feed Retrofit, which
 * builds the KETService implementation. The cache and the SharedPreferences need the Application,
 * which this module takes from the graph rather than holding. The event Bus also lives here.
 */
package org.allatra.legislativecoverage.dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

import org.allatra.legislativecoverage.networking.KETService;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Network and app-wide objects: one of each per component. The feeds are read from baseUrl.
 */
@Module
public class NetworkModule {
  /**
   * The feeds' dates, such as ArchiveItem.premiere and the live schedule's start times, e.g.
   * "2026-01-07T10:00:00-0500".
   */
  private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
  /**
   * 10 × 1024 × 1024 = 10,485,760 bytes, the cache's size limit.
   */
  private static final long CACHE_SIZE = 10 * 1024 * 1024;

  private final String baseUrl;

  public NetworkModule(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  @Provides
  @Singleton
  Gson provideGson() {
    // Gson applies this pattern to every Date field it parses, so a date string in another form
    // fails to parse.
    return new GsonBuilder().setDateFormat(DATE_FORMAT).create();
  }

  @Provides
  @Singleton
  Cache provideOkHttpCache(Application application) {
    return new Cache(new File(application.getCacheDir(), "http"), CACHE_SIZE);
  }

  @Provides
  @Singleton
  OkHttpClient provideOkHttpClient(Cache cache) {
    OkHttpClient client = new OkHttpClient();
    client.setCache(cache);
    return client;
  }

  @Provides
  @Singleton
  Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(okHttpClient)
        .build();
  }

  @Provides
  @Singleton
  KETService provideKETService(Retrofit retrofit) {
    return retrofit.create(KETService.class);
  }

  @Provides
  @Singleton
  Bus provideBus() {
    // Otto's default Bus requires posting and registering on the main thread.
    return new Bus();
  }

  @Provides
  @Singleton
  SharedPreferences providesSharedPreferences(Application application) {
    return PreferenceManager.getDefaultSharedPreferences(application);
  }
}
