/*
 * Row holder that shows a section title taken from a string resource id.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ScheduleTitleViewHolder extends RecyclerView.ViewHolder {
    TextView scheduleTitle;

    public ScheduleTitleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(@StringRes int id) {
        // The text is resolved through the view's own context at bind time, so it follows the
        // current configuration. An invalid id throws Resources.NotFoundException.
        scheduleTitle.setText(scheduleTitle.getContext().getString(id));
    }
}
