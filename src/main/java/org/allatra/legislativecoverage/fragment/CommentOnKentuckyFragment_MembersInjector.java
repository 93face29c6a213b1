/*
 * Sets CommentOnKentuckyFragment's service and bus from providers, asking each provider for a
 * value on every injectMembers call; bus must be set before onCreate registers the fragment with
 * it.
 */
package org.allatra.legislativecoverage.fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.allatra.legislativecoverage.networking.KETService;

@SuppressWarnings("WeakerAccess")
public final class CommentOnKentuckyFragment_MembersInjector implements MembersInjector<CommentOnKentuckyFragment> {

  private final Provider<KETService> serviceProvider;
  private final Provider<Bus> busProvider;

  public CommentOnKentuckyFragment_MembersInjector(
      Provider<KETService> serviceProvider,
      Provider<Bus> busProvider) {
    this.serviceProvider = serviceProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CommentOnKentuckyFragment> create(
      Provider<KETService> serviceProvider,
      Provider<Bus> busProvider) {
    return new CommentOnKentuckyFragment_MembersInjector(serviceProvider, busProvider);
  }

  @Override
  public void injectMembers(CommentOnKentuckyFragment instance) {
    // Service first, then bus; each static setter can also set its field on its own.
    injectService(instance, serviceProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectService(CommentOnKentuckyFragment instance,
      KETService service) {
    instance.service = service;
  }

  public static void injectBus(CommentOnKentuckyFragment instance,
      Bus bus) {
    instance.bus = bus;
  }
}
