/*
 * Butter Knife binder that finds the schedule_title view in a ScheduleTitleViewHolder's item view,
 * stores it in scheduleTitle, and clears it on unbind.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ScheduleTitleViewHolder$$ViewBinder<T extends ScheduleTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required and fails with a message naming the field if the id is absent.
    view = finder.findRequiredView(source, R.id.schedule_title, "field 'scheduleTitle'");
    target.scheduleTitle = finder.castView(view, R.id.schedule_title, "field 'scheduleTitle'");
  }

  @Override public void unbind(T target) {
    target.scheduleTitle = null;
  }
}
