/*
 * Butter Knife binder that finds the container and title views of a past-session row by id and
 * stores them in a PastSessionViewHolder. Its unbind clears both.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PastSessionViewHolder$$ViewBinder<T extends PastSessionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without this id, or a view here that is not a RelativeLayout,
    // fails with a message naming the field.
    view = finder.findRequiredView(source, R.id.past_session_container, "field 'container'");
    target.container = finder.castView(view, R.id.past_session_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.past_session_title, "field 'title'");
    target.title = finder.castView(view, R.id.past_session_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.title = null;
  }
}
