/*
 * Row holder that shows one archive date heading, or hides it when there is no date.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArchiveDateViewHolder extends RecyclerView.ViewHolder {
    TextView scheduleDate;

    public ArchiveDateViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Both branches set visibility because a reused holder may still be hidden or shown from its
     * previous row.
     */
    public void bind(Date date) {
        if (date != null) {
            // Full English month name, unpadded day and four-digit year, in the device's time
            // zone, whatever the device language is.
            DateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            scheduleDate.setVisibility(View.VISIBLE);
            scheduleDate.setText(format.format(date));
        } else {
            scheduleDate.setVisibility(View.GONE);
        }
    }
}
