/*
 * Keeps the schedule as two parallel lists indexed by adapter position, types and values.
 * updateValues clears and refills them through addSection and addRow, while getItemViewType,
 * onBindViewHolder and getItemCount only read them. onCreateViewHolder maps each type to a holder
 * and layout, with live and upcoming items sharing one holder that bind tells apart by a flag.
 * Only the upcoming section gets date headers, using ArchiveAdapter.dayOf for the day. The static
 * inflate helper is shared by the other adapters in this package.
 */
package org.allatra.legislativecoverage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.model.LiveFeedItem;
import org.allatra.legislativecoverage.model.LiveFeedResult;
import org.allatra.legislativecoverage.viewholder.ScheduleDateViewHolder;
import org.allatra.legislativecoverage.viewholder.ScheduleEmptyViewHolder;
import org.allatra.legislativecoverage.viewholder.ScheduleItemViewHolder;
import org.allatra.legislativecoverage.viewholder.ScheduleTitleViewHolder;

/**
 * The live schedule: a "live now" section and an "upcoming" section, each under its title, with a
 * date header before each new day of upcoming items. A section without items shows a message, and
 * so does the list until the first result arrives.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Live and upcoming items fall to the default branch in both onCreateViewHolder and
     * onBindViewHolder, so a new item type needs no new case there but a new non-item type does.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_DATE = 2;
    private static final int TYPE_LIVE_ITEM = 3;
    private static final int TYPE_ITEM = 4;

    private final ScheduleItemViewHolder.ScheduleItemClickListener clickListener;
    // One entry per row: its type and what it shows (a string resource, a Date or a LiveFeedItem).
    private final List<Integer> types = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public ScheduleAdapter(LiveFeedResult result, ScheduleItemViewHolder.ScheduleItemClickListener clickListener) {
        this.clickListener = clickListener;
        updateValues(result);
    }

    /**
     * Rebuilds the rows from a new result; the caller notifies the list.
     */
    public void updateValues(LiveFeedResult result) {
        // Both lists are cleared together and only grown through addRow, so the same index always
        // names one row in each.
        types.clear();
        values.clear();
        if (result == null) {
            addRow(TYPE_EMPTY, R.string.waiting_for_data);
            return;
        }
        // Example: no live items and upcoming items starting January 7, 7 and 8 give eight rows:
        // title, no-live message, title, header, item, item, header, item.
        addRow(TYPE_TITLE, R.string.live_now);
        addSection(result.getLive(), TYPE_LIVE_ITEM, R.string.no_live_items);
        addRow(TYPE_TITLE, R.string.upcoming);
        addSection(result.getUpcoming(), TYPE_ITEM, R.string.no_upcoming_items);
    }

    private void addSection(List<LiveFeedItem> items, int type, int emptyMessage) {
        // A null or empty list still yields one message row, so a section never has only its
        // title.
        if (items == null || items.isEmpty()) {
            addRow(TYPE_EMPTY, emptyMessage);
            return;
        }
        String day = null;
        for (LiveFeedItem item : items) {
            if (type == TYPE_ITEM) {
                String itemDay = ArchiveAdapter.dayOf(item.getStartTime());
                // day starts null, so the first item is matched by reference to get its header
                // even when its start time is null.
                if (item == items.get(0) || !Objects.equals(day, itemDay)) {
                    addRow(TYPE_DATE, item.getStartTime());
                }
                day = itemDay;
            }
            addRow(type, item);
        }
    }

    private void addRow(int type, Object value) {
        types.add(type);
        values.add(value);
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new ScheduleTitleViewHolder(inflate(parent, R.layout.item_schedule_title));
            case TYPE_EMPTY:
                return new ScheduleEmptyViewHolder(inflate(parent, R.layout.item_schedule_empty));
            case TYPE_DATE:
                return new ScheduleDateViewHolder(inflate(parent, R.layout.item_date));
            default:
                return new ScheduleItemViewHolder(inflate(parent, R.layout.item_schedule), clickListener);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself; passing parent still
     * lets the layout's own layout parameters apply.
     */
    static View inflate(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object value = values.get(position);
        switch (types.get(position)) {
            case TYPE_TITLE:
                ((ScheduleTitleViewHolder) holder).bind((Integer) value);
                break;
            case TYPE_EMPTY:
                ((ScheduleEmptyViewHolder) holder).bind((Integer) value);
                break;
            case TYPE_DATE:
                ((ScheduleDateViewHolder) holder).bind((Date) value);
                break;
            // The live flag is derived from the stored type, as both item types reach this branch.
            default:
                ((ScheduleItemViewHolder) holder).bind((LiveFeedItem) value,
                        types.get(position) == TYPE_LIVE_ITEM, clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
