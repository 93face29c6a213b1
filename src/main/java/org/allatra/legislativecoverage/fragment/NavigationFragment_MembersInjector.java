/*
 * Dagger MembersInjector for NavigationFragment. injectMembers asks the provider for a bus on each
 * call and assigns it straight into the package-private bus field. The static injectBus does the
 * same assignment without an injector instance.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  private final Provider<Bus> busProvider;

  public NavigationFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<NavigationFragment> create(Provider<Bus> busProvider) {
    return new NavigationFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(NavigationFragment instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(NavigationFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
