/*
 * Builds the object graph that gives the app's activities and fragments their network, event-bus
 * and preference objects. A caller sets both modules on the Builder and calls build(), which wires
 * every provider once in initialize(); no module method runs until an inject call first asks a
 * provider for its value. The service chain runs from Application to Cache to OkHttpClient to
 * Retrofit (with Gson) to KETService. Each link is cached after its first use, so all screens
 * injected by one component share the same Bus, service and SharedPreferences.
 */
package org.allatra.legislativecoverage.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.allatra.legislativecoverage.MainActivity;
import org.allatra.legislativecoverage.MainActivity_MembersInjector;
import org.allatra.legislativecoverage.SplashActivity;
import org.allatra.legislativecoverage.SplashActivity_MembersInjector;
import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment;
import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment_MembersInjector;
import org.allatra.legislativecoverage.fragment.CommentOnKentuckyFragment;
import org.allatra.legislativecoverage.fragment.CommentOnKentuckyFragment_MembersInjector;
import org.allatra.legislativecoverage.fragment.KentuckyTonightFragment;
import org.allatra.legislativecoverage.fragment.KentuckyTonightFragment_MembersInjector;
import org.allatra.legislativecoverage.fragment.LegislativeUpdateFragment;
import org.allatra.legislativecoverage.fragment.LegislativeUpdateFragment_MembersInjector;
import org.allatra.legislativecoverage.fragment.LiveCoverageFragment;
import org.allatra.legislativecoverage.fragment.LiveCoverageFragment_MembersInjector;
import org.allatra.legislativecoverage.fragment.NavigationFragment;
import org.allatra.legislativecoverage.fragment.NavigationFragment_MembersInjector;
import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;

import retrofit.Retrofit;

/**
 * Holds no state; the private constructor leaves builder() as the only way in.
 */
public final class DaggerNetworkComponent {
  private DaggerNetworkComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider field is written once in initialize() and read by the inject methods. Because
   * every one is wrapped by DoubleCheck, its value is produced on the first get() and returned
   * unchanged afterwards for this component instance.
   */
  private static final class NetworkComponentImpl implements NetworkComponent {
    private Provider<Gson> provideGsonProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<KETService> provideKETServiceProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<Bus> provideBusProvider;

    private Provider<SharedPreferences> providesSharedPreferencesProvider;

    private Provider<Cache> provideOkHttpCacheProvider;

    private Provider<Application> providesApplicationProvider;

    private final NetworkComponentImpl networkComponentImpl = this;

    /**
     * The modules are not kept as fields; they live only inside the factories created by
     * initialize().
     */
    private NetworkComponentImpl(ApplicationModule applicationModuleParam,
        NetworkModule networkModuleParam) {

      initialize(applicationModuleParam, networkModuleParam);
    }

    /**
     * Builds a new PreferencesRepository on every call, so each injected screen gets its own
     * repository, but all of them wrap the one cached SharedPreferences instance.
     */
    @SuppressWarnings("unchecked")
    private PreferencesRepository preferencesRepository() {
      return new PreferencesRepository(providesSharedPreferencesProvider.get());
    }

    /**
     * Assignment order matters: a factory captures the provider object passed to it. Each
     * dependency must be assigned before the factory that needs it is created, or that factory
     * would hold null and fail on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam,
        final NetworkModule networkModuleParam) {

      this.provideGsonProvider =
          DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));

      // Assigned before the cache and SharedPreferences providers, because both take it as input.
      this.providesApplicationProvider =
          DoubleCheck.provider(
              ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));

      // The cache depends on the Application, and the HTTP client below depends on this cache.
      this.provideOkHttpCacheProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideOkHttpCacheFactory.create(
                  networkModuleParam, providesApplicationProvider));

      this.provideOkHttpClientProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideOkHttpClientFactory.create(
                  networkModuleParam, provideOkHttpCacheProvider));

      // Retrofit needs both Gson and the HTTP client, so those two providers must already exist
      // here.
      this.provideRetrofitProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideRetrofitFactory.create(
                  networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));

      // The first request for the service pulls the whole chain: Retrofit, then OkHttpClient, then
      // Cache, then Application, plus Gson.
      this.provideKETServiceProvider =
          DoubleCheck.provider(
              NetworkModule_ProvideKETServiceFactory.create(
                  networkModuleParam, provideRetrofitProvider));

      // The Bus has no inputs, so its place in this order is free.
      this.provideBusProvider =
          DoubleCheck.provider(NetworkModule_ProvideBusFactory.create(networkModuleParam));

      this.providesSharedPreferencesProvider =
          DoubleCheck.provider(
              NetworkModule_ProvidesSharedPreferencesFactory.create(
                  networkModuleParam, providesApplicationProvider));
    }

    /**
     * Each public inject overload only forwards to a private helper that sets the fields of the
     * given instance; the argument's declared type fixes which overload runs at compile time.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(CommentOnKentuckyFragment commentOnKentuckyFragment) {
      injectCommentOnKentuckyFragment(commentOnKentuckyFragment);
    }

    @Override
    public void inject(KentuckyTonightFragment kentuckyTonightFragment) {
      injectKentuckyTonightFragment(kentuckyTonightFragment);
    }

    @Override
    public void inject(LegislativeUpdateFragment legislativeUpdateFragment) {
      injectLegislativeUpdateFragment(legislativeUpdateFragment);
    }

    @Override
    public void inject(LiveCoverageFragment liveCoverageFragment) {
      injectLiveCoverageFragment(liveCoverageFragment);
    }

    @Override
    public void inject(NavigationFragment navigationFragment) {
      injectNavigationFragment(navigationFragment);
    }

    @Override
    public void inject(ArchivedCoverageFragment archivedCoverageFragment) {
      injectArchivedCoverageFragment(archivedCoverageFragment);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    /**
     * Fetching the service here is what first runs the network chain if no earlier injection has
     * done so; later calls reuse the cached service and Bus.
     */
    @SuppressWarnings("unchecked")
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectService(instance, provideKETServiceProvider.get());
      MainActivity_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private CommentOnKentuckyFragment injectCommentOnKentuckyFragment(
        CommentOnKentuckyFragment instance) {
      CommentOnKentuckyFragment_MembersInjector.injectService(
          instance, provideKETServiceProvider.get());
      CommentOnKentuckyFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private KentuckyTonightFragment injectKentuckyTonightFragment(KentuckyTonightFragment instance) {
      KentuckyTonightFragment_MembersInjector.injectService(
          instance, provideKETServiceProvider.get());
      KentuckyTonightFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private LegislativeUpdateFragment injectLegislativeUpdateFragment(
        LegislativeUpdateFragment instance) {
      LegislativeUpdateFragment_MembersInjector.injectService(
          instance, provideKETServiceProvider.get());
      LegislativeUpdateFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    /**
     * Besides the shared service and Bus, this fragment gets a freshly built PreferencesRepository
     * from preferencesRepository().
     */
    @SuppressWarnings("unchecked")
    private LiveCoverageFragment injectLiveCoverageFragment(LiveCoverageFragment instance) {
      LiveCoverageFragment_MembersInjector.injectService(
          instance, provideKETServiceProvider.get());
      LiveCoverageFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      LiveCoverageFragment_MembersInjector.injectPreferencesRepository(
          instance, preferencesRepository());
      return instance;
    }

    /**
     * This fragment receives only the Bus, so injecting it never triggers the network chain.
     */
    @SuppressWarnings("unchecked")
    private NavigationFragment injectNavigationFragment(NavigationFragment instance) {
      NavigationFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private ArchivedCoverageFragment injectArchivedCoverageFragment(
        ArchivedCoverageFragment instance) {
      ArchivedCoverageFragment_MembersInjector.injectService(
          instance, provideKETServiceProvider.get());
      ArchivedCoverageFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
      ArchivedCoverageFragment_MembersInjector.injectPreferencesRepository(
          instance, preferencesRepository());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectService(instance, provideKETServiceProvider.get());
      SplashActivity_MembersInjector.injectBus(instance, provideBusProvider.get());
      SplashActivity_MembersInjector.injectPreferencesRepository(
          instance, preferencesRepository());
      return instance;
    }
  }

  /**
   * Collects the two modules that build() requires; the setters can be called in any order, and
   * calling one again replaces its module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * A null argument fails here at once with a NullPointerException rather than later at build
     * time.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Throws IllegalStateException if either module was never set; otherwise each call returns a
     * new component with its own separate set of cached providers.
     */
    public NetworkComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new NetworkComponentImpl(applicationModule, networkModule);
    }
  }
}
