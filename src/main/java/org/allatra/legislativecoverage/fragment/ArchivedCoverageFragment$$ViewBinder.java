/*
 * Adds one handler to the shared binding. After the parent binds all fields, the forward arrow,
 * already stored as rightArrow, also gets a debounced click that calls onForwardPressed; unbind
 * adds nothing beyond the parent's.
 */
package org.allatra.legislativecoverage.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.allatra.legislativecoverage.R;

public class ArchivedCoverageFragment$$ViewBinder<T extends ArchivedCoverageFragment> extends ArchiveFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.forward_arrow_hit_area, "method 'onForwardPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForwardPressed();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
