/*
 * Butter Knife binder for ArchiveViewHolder. Its bind finds eight views by id in the item view and
 * stores them in the holder's package-visible fields, and its unbind clears the same eight fields.
 * Every lookup is required, so a layout that lacks any of these ids fails at bind time with a
 * message naming the field.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ArchiveViewHolder$$ViewBinder<T extends ArchiveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.archive_item_container, "field 'container'");
    // castView casts to the field's declared type, here RelativeLayout, and fails with the field
    // name in its message if the view has another type.
    target.container = finder.castView(view, R.id.archive_item_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.aired_container, "field 'airedContainer'");
    target.airedContainer = finder.castView(view, R.id.aired_container, "field 'airedContainer'");
    view = finder.findRequiredView(source, R.id.aired, "field 'aired'");
    target.aired = finder.castView(view, R.id.aired, "field 'aired'");
    view = finder.findRequiredView(source, R.id.share_icon_hit_area, "field 'shareIconHitArea'");
    // The hit areas are declared as plain View, so they are stored without a cast.
    target.shareIconHitArea = view;
    view = finder.findRequiredView(source, R.id.play_icon_hit_area, "field 'playIconHitArea'");
    target.playIconHitArea = view;
    view = finder.findRequiredView(source, R.id.expand_icon_hit_area, "field 'expandIconHitArea'");
    target.expandIconHitArea = view;
  }

  @Override public void unbind(T target) {
    // After this every field is null, and the holder's bind method cannot run until the views are
    // bound again.
    target.container = null;
    target.title = null;
    target.description = null;
    target.airedContainer = null;
    target.aired = null;
    target.shareIconHitArea = null;
    target.playIconHitArea = null;
    target.expandIconHitArea = null;
  }
}
