/*
 * Adapts NetworkModule.provideBus() to a provider: get() calls the module every time and caches
 * nothing itself. A null result throws a NullPointerException instead of being handed out.
 */
package org.allatra.legislativecoverage.dagger;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideBusFactory implements Factory<Bus> {
  private final NetworkModule module;

  public NetworkModule_ProvideBusFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static NetworkModule_ProvideBusFactory create(NetworkModule module) {
    return new NetworkModule_ProvideBusFactory(module);
  }

  public static Bus provideBus(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideBus());
  }
}
