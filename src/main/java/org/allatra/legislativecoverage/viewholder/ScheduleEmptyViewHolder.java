/*
 * Row holder that shows a single message chosen by a string resource id.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ScheduleEmptyViewHolder extends RecyclerView.ViewHolder {
    TextView empty;

    public ScheduleEmptyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(@StringRes int id) {
        // The id is resolved through the view's context, so the text follows the current locale.
        // An unknown id throws Resources.NotFoundException.
        empty.setText(empty.getContext().getString(id));
    }
}
