/*
 * Butter Knife binder that finds the schedule_date view in a ScheduleDateViewHolder's item view,
 * stores it in scheduleDate, and clears it on unbind.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ScheduleDateViewHolder$$ViewBinder<T extends ScheduleDateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id fails at bind time.
    view = finder.findRequiredView(source, R.id.schedule_date, "field 'scheduleDate'");
    target.scheduleDate = finder.castView(view, R.id.schedule_date, "field 'scheduleDate'");
  }

  @Override public void unbind(T target) {
    target.scheduleDate = null;
  }
}
