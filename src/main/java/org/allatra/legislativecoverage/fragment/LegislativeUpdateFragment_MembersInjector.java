/*
 * Dagger MembersInjector for LegislativeUpdateFragment. injectMembers draws one value from each
 * provider and assigns it directly into the fragment's @Inject fields, service and then bus. That
 * assignment compiles only because the fields are package-private and both classes share a
 * package.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;

public final class LegislativeUpdateFragment_MembersInjector implements MembersInjector<LegislativeUpdateFragment> {
  private final Provider<KETService> serviceProvider;

  private final Provider<Bus> busProvider;

  public LegislativeUpdateFragment_MembersInjector(Provider<KETService> serviceProvider,
      Provider<Bus> busProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<LegislativeUpdateFragment> create(Provider<KETService> serviceProvider,
      Provider<Bus> busProvider) {
    return new LegislativeUpdateFragment_MembersInjector(serviceProvider, busProvider);
  }

  /**
   * Every call asks the providers afresh. Whether instances are shared with other fragments
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(LegislativeUpdateFragment instance) {
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static setters let a single field be filled without an injector instance.
   */
  public static void injectService(LegislativeUpdateFragment instance, KETService service) {
    instance.service = service;
  }

  public static void injectBus(LegislativeUpdateFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
