/*
 * Sets the three injected fields of ArchivedCoverageFragment. injectMembers takes a value from
 * each provider on every call and hands it to the static setters, which write the package-private
 * fields directly.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;

@SuppressWarnings("WeakerAccess")
public final class ArchivedCoverageFragment_MembersInjector implements MembersInjector<ArchivedCoverageFragment> {

  /**
   * One provider per injected field, kept for the injector's lifetime and asked again on each
   * injectMembers call.
   */
  private final Provider<KETService> serviceProvider;
  private final Provider<Bus> busProvider;
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public ArchivedCoverageFragment_MembersInjector(
      Provider<KETService> serviceProvider,
      Provider<Bus> busProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * Same as the constructor, but returns the instance typed as the MembersInjector interface.
   */
  public static MembersInjector<ArchivedCoverageFragment> create(
      Provider<KETService> serviceProvider,
      Provider<Bus> busProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new ArchivedCoverageFragment_MembersInjector(
        serviceProvider, busProvider, preferencesRepositoryProvider);
  }

  /**
   * All three fields are set here, and bus must be set before onCreateView registers with it.
   */
  @Override
  public void injectMembers(ArchivedCoverageFragment instance) {
    // Order is service, bus, preferences repository; none of the setters reads another field.
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  /**
   * Each static setter writes one field, so a single field can be set without going through the
   * providers.
   */
  public static void injectService(ArchivedCoverageFragment instance,
      KETService service) {
    instance.service = service;
  }

  public static void injectBus(ArchivedCoverageFragment instance,
      Bus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesRepository(ArchivedCoverageFragment instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
