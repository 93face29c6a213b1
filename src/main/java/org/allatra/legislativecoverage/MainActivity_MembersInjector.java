/*
 * Sets MainActivity's injected fields from two providers, one for the service and one for the
 * event bus.
 */
package org.allatra.legislativecoverage;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<KETService> serviceProvider;

  private final Provider<Bus> busProvider;

  public MainActivity_MembersInjector(Provider<KETService> serviceProvider, Provider<Bus> busProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<KETService> serviceProvider, Provider<Bus> busProvider) {
    return new MainActivity_MembersInjector(serviceProvider, busProvider);
  }

  /**
   * Each call asks both providers again, so whether instances are shared depends on how they are
   * bound.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Writes the field directly, which requires service and bus in MainActivity to stay non-private.
   */
  public static void injectService(MainActivity instance, KETService service) {
    instance.service = service;
  }

  public static void injectBus(MainActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
