/*
 * Dagger MembersInjector for LiveCoverageFragment. injectMembers pulls one value from each of the
 * three providers and writes it directly into the fragment's @Inject fields, in the order service,
 * bus, preferences repository. The direct writes depend on those fields being package-private and
 * on this class being in the fragment's package.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;

public final class LiveCoverageFragment_MembersInjector implements MembersInjector<LiveCoverageFragment> {
  private final Provider<KETService> serviceProvider;

  private final Provider<Bus> busProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public LiveCoverageFragment_MembersInjector(Provider<KETService> serviceProvider, Provider<Bus> busProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<LiveCoverageFragment> create(Provider<KETService> serviceProvider,
      Provider<Bus> busProvider, Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new LiveCoverageFragment_MembersInjector(serviceProvider, busProvider, preferencesRepositoryProvider);
  }

  /**
   * Every call asks all three providers again. Whether the fragment shares these objects with
   * other screens is decided by how each provider is scoped.
   */
  @Override
  public void injectMembers(LiveCoverageFragment instance) {
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  /**
   * Static setters allow one field to be filled on its own, without creating an injector.
   */
  public static void injectService(LiveCoverageFragment instance, KETService service) {
    instance.service = service;
  }

  public static void injectBus(LiveCoverageFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesRepository(LiveCoverageFragment instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
