/*
 * Binds MainActivity's toolbar and drawer fields to views found in source, and clears them again
 * on unbind.
 */
package org.allatra.legislativecoverage;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name labels that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields releases the views; code touching them after unbind sees null.
    target.toolbar = null;
    target.drawer = null;
  }
}
