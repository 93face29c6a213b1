/*
 * ButterKnife binder for LiveCoverageFragment. bind finds the schedule list and the stream
 * container by id in the given source, casts each to its field's type and assigns it. unbind
 * clears both fields so the fragment no longer holds those views.
 */
package org.allatra.legislativecoverage.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

public class LiveCoverageFragment$$ViewBinder<T extends LiveCoverageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: if the layout lacks this id, ButterKnife fails with an error naming the
    // quoted field.
    view = finder.findRequiredView(source, R.id.schedule_list, "field 'scheduleList'");
    target.scheduleList = finder.castView(view, R.id.schedule_list, "field 'scheduleList'");
    view = finder.findRequiredView(source, R.id.live_stream_container, "field 'liveStreamContainer'");
    target.liveStreamContainer = finder.castView(view, R.id.live_stream_container, "field 'liveStreamContainer'");
  }

  @Override
  public void unbind(T target) {
    target.scheduleList = null;
    target.liveStreamContainer = null;
  }
}
