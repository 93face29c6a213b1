/*
 * Fills SplashActivity's three @Inject fields (service, bus and preferences repository) from
 * providers. injectMembers asks each provider once per call and assigns the value through a static
 * setter. The setters write the package-private fields directly, which works because they share a
 * package. SplashActivity.onCreate performs injection before it registers on the bus, so the
 * fields are set before use.
 */
package org.allatra.legislativecoverage;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<KETService> serviceProvider;

  private final Provider<Bus> busProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  /**
   * Holds the three providers. Nothing is fetched until injectMembers runs.
   */
  public SplashActivity_MembersInjector(Provider<KETService> serviceProvider,
      Provider<Bus> busProvider, Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<SplashActivity> create(Provider<KETService> serviceProvider,
      Provider<Bus> busProvider, Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new SplashActivity_MembersInjector(serviceProvider, busProvider, preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  /**
   * Public static so callers can set a single field without building the injector.
   */
  public static void injectService(SplashActivity instance, KETService service) {
    instance.service = service;
  }

  public static void injectBus(SplashActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesRepository(SplashActivity instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
