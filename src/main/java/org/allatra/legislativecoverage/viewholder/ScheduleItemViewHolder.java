/*
 * Row holder for one live-feed schedule entry. Its bind shows the entry's start time and title and
 * stores the entry as the item view's tag. One click listener reads that tag on each tap and
 * passes the entry to the listener given at construction, so a tap reports the entry bound last.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.text.DateFormat;

import org.allatra.legislativecoverage.model.LiveFeedItem;

public class ScheduleItemViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView time;
    TextView title;

    private ScheduleItemClickListener clickListener;

    public ScheduleItemViewHolder(View view, ScheduleItemClickListener clickListener) {
        super(view);
        ButterKnife.bind(this, view);
        this.clickListener = clickListener;
    }

    public void bind(LiveFeedItem liveFeedItem, boolean isLive,
                     ScheduleItemClickListener scheduleItemClickListener) {
        // Uses the short time style of the default locale, then lowercases it, so in a US-style
        // locale "9:30 PM" becomes "9:30 pm".
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        time.setText(format.format(liveFeedItem.getStartTime()).toLowerCase());
        title.setText(liveFeedItem.getTitle());
        // The click listener reads this tag, so it has to be set before any tap on a reused row.
        itemView.setTag(liveFeedItem);
        if (isLive) {
            container.setOnClickListener(containerClickListener);
        } else {
            container.setOnClickListener(containerClickListener);
        }
    }

    public interface ScheduleItemClickListener {
        void streamViewRequested(LiveFeedItem liveItem);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time bind
     * attaches it. It calls the constructor's listener, which must not be null.
     */
    private View.OnClickListener containerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LiveFeedItem liveItem = (LiveFeedItem) itemView.getTag();
            clickListener.streamViewRequested(liveItem);
        }
    };

}
