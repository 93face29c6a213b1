/*
 * Row holder for a schedule day heading. It shows the full date with its weekday, or hides the
 * text view when the date is null.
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

public class ScheduleDateViewHolder extends RecyclerView.ViewHolder {
    TextView scheduleDate;

    public ScheduleDateViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Date date) {
        if (date != null) {
            // Weekday and month names are always English and the day is not zero-padded. The date
            // is shown in the device's time zone.
            DateFormat format = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US);
            scheduleDate.setVisibility(View.VISIBLE);
            scheduleDate.setText(format.format(date));
        } else {
            scheduleDate.setVisibility(View.GONE);
        }
    }
}
