/*
 * Butter Knife binder that stores the simple_empty_item text view in a ScheduleEmptyViewHolder and
 * clears it on unbind.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ScheduleEmptyViewHolder$$ViewBinder<T extends ScheduleEmptyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required and fails, naming the field 'empty', if the layout has no such id.
    view = finder.findRequiredView(source, R.id.simple_empty_item, "field 'empty'");
    target.empty = finder.castView(view, R.id.simple_empty_item, "field 'empty'");
  }

  @Override
  public void unbind(T target) {
    target.empty = null;
  }
}
