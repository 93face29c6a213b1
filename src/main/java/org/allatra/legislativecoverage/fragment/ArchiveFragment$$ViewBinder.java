/*
 * Connects an ArchiveFragment to its inflated layout. bind finds each shared view by id inside
 * source, casts it to the field's type and stores it on the target, then hooks two click handlers;
 * unbind releases the stored views. bind must run before any code reads those fields.
 */
package org.allatra.legislativecoverage.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.allatra.legislativecoverage.R;

public class ArchiveFragment$$ViewBinder<T extends ArchiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.error_view, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.sub_header_container, "field 'container'");
    target.container = finder.castView(view, R.id.sub_header_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.sub_header, "field 'subHeader'");
    target.subHeader = finder.castView(view, R.id.sub_header, "field 'subHeader'");
    view = finder.findRequiredView(source, R.id.forward_arrow_hit_area, "field 'rightArrow'");
    target.rightArrow = finder.castView(view, R.id.forward_arrow_hit_area, "field 'rightArrow'");
    view = finder.findRequiredView(source, R.id.back_arrow_hit_area, "field 'leftArrow' and method 'onBackPressed'");
    target.leftArrow = finder.castView(view, R.id.back_arrow_hit_area, "field 'leftArrow'");
    // The back arrow is both stored as leftArrow and wired to onBackPressed; the debouncing
    // listener drops a second tap that follows right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // The retry button only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.retry_button, "method 'retryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retryClicked();
      }
    });
  }

  /**
   * Nulls the eight view fields so the fragment keeps no reference to a destroyed view hierarchy;
   * the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.contentList = null;
    target.progressBar = null;
    target.errorView = null;
    target.header = null;
    target.container = null;
    target.subHeader = null;
    target.rightArrow = null;
    target.leftArrow = null;
  }
}
