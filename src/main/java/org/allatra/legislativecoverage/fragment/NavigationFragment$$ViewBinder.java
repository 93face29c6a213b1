/*
 * ButterKnife binder for NavigationFragment. bind looks up the navigation list by id in the
 * source, casts it and assigns it to list; unbind clears that field.
 */
package org.allatra.legislativecoverage.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without this id makes ButterKnife fail with an error naming field
    // 'list'.
    view = finder.findRequiredView(source, R.id.navigation_list, "field 'list'");
    target.list = finder.castView(view, R.id.navigation_list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
  }
}
