/*
 * Butter Knife binder that finds the schedule_date view in an ArchiveDateViewHolder's item view
 * and stores it in the holder's field.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ArchiveDateViewHolder$$ViewBinder<T extends ArchiveDateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required and fails with a message naming scheduleDate if the layout has no
    // such id.
    view = finder.findRequiredView(source, R.id.schedule_date, "field 'scheduleDate'");
    target.scheduleDate = finder.castView(view, R.id.schedule_date, "field 'scheduleDate'");
  }

  @Override public void unbind(T target) {
    target.scheduleDate = null;
  }
}
