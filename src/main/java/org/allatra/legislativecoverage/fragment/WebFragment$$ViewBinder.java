/*
 * Connects WebFragment's webView and progress fields to the views with those ids in the inflated
 * layout, failing with an error that names the field if either view is missing, and clears both
 * fields again on unbind.
 */
package org.allatra.legislativecoverage.fragment;

import android.view.View;
import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.progress = null;
  }
}
