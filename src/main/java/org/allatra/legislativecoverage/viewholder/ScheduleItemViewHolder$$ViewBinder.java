/*
 * Butter Knife binder that finds the container, time and title views of a schedule row, casts each
 * to its field type and stores it in a ScheduleItemViewHolder. Its unbind sets all three back to
 * null.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ScheduleItemViewHolder$$ViewBinder<T extends ScheduleItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // The container must be a LinearLayout; any other view type makes the cast fail with the field
    // name in the message.
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.schedule_time, "field 'time'");
    target.time = finder.castView(view, R.id.schedule_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.schedule_title, "field 'title'");
    target.title = finder.castView(view, R.id.schedule_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.time = null;
    target.title = null;
  }
}
