/*
 * Declares the injection entry points of a component whose inputs are ApplicationModule and
 * NetworkModule; the Singleton scope is why the implementation caches each provided object once
 * per component.
 */
package org.allatra.legislativecoverage.dagger;

import dagger.Component;

import javax.inject.Singleton;

import org.allatra.legislativecoverage.MainActivity;
import org.allatra.legislativecoverage.SplashActivity;
import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment;
import org.allatra.legislativecoverage.fragment.CommentOnKentuckyFragment;
import org.allatra.legislativecoverage.fragment.KentuckyTonightFragment;
import org.allatra.legislativecoverage.fragment.LegislativeUpdateFragment;
import org.allatra.legislativecoverage.fragment.LiveCoverageFragment;
import org.allatra.legislativecoverage.fragment.NavigationFragment;

/**
 * Each inject method fills the injectable fields of the screen passed in; screens share the same
 * objects only when they are injected by the same component instance.
 */
@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class})
public interface NetworkComponent {
  void inject(MainActivity mainActivity);
  void inject(CommentOnKentuckyFragment commentOnKentuckyFragment);
  void inject(KentuckyTonightFragment kentuckyTonightFragment);
  void inject(LegislativeUpdateFragment legislativeUpdateFragment);
  void inject(LiveCoverageFragment liveCoverageFragment);
  void inject(NavigationFragment navigationFragment);
  void inject(ArchivedCoverageFragment archivedCoverageFragment);
  void inject(SplashActivity splashActivity);
}
