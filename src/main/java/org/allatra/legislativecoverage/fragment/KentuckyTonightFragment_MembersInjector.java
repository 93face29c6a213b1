/*
 * Dagger MembersInjector for KentuckyTonightFragment. injectMembers takes one value from each
 * provider and writes it straight into the fragment's @Inject fields, service first and then bus.
 * Direct assignment works because those fields are package-private and this class is in the same
 * package.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;

public final class KentuckyTonightFragment_MembersInjector implements MembersInjector<KentuckyTonightFragment> {
  private final Provider<KETService> serviceProvider;

  private final Provider<Bus> busProvider;

  public KentuckyTonightFragment_MembersInjector(Provider<KETService> serviceProvider, Provider<Bus> busProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<KentuckyTonightFragment> create(Provider<KETService> serviceProvider, Provider<Bus> busProvider) {
    return new KentuckyTonightFragment_MembersInjector(serviceProvider, busProvider);
  }

  /**
   * Each call asks both providers again. Whether the fragment shares these objects with other
   * screens depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(KentuckyTonightFragment instance) {
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static, so one field can be set without building an injector.
   */
  public static void injectService(KentuckyTonightFragment instance, KETService service) {
    instance.service = service;
  }

  public static void injectBus(KentuckyTonightFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
