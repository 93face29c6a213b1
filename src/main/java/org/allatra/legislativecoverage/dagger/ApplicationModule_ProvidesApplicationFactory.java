/*
 * Supplies the Application to the graph by calling ApplicationModule.providesApplication each time
 * get() runs, through a static method that can also be called directly. checkNotNullFromProvides
 * throws if the module returns null, so a null Application never enters the graph.
 */
package org.allatra.legislativecoverage.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication(module);
  }

  public static ApplicationModule_ProvidesApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationFactory(module);
  }

  public static Application providesApplication(ApplicationModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesApplication());
  }
}
