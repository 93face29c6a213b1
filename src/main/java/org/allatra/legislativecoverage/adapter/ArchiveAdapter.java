/*
 * Turns a list of archive items into RecyclerView rows once, in the constructor, and only reads
 * them after that. When showAirtime is false, a date header row holding the item's premiere Date
 * comes before the first item. It also comes before each item whose premiere falls on another
 * calendar day than the item before it. getItemViewType tells headers from items by the row's
 * class, and onBindViewHolder binds each kind and sends row and share-icon taps to the fragment.
 */
package org.allatra.legislativecoverage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.fragment.ArchiveFragment;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.viewholder.ArchiveDateViewHolder;
import org.allatra.legislativecoverage.viewholder.ArchiveViewHolder;

/**
 * A row per archive item. Where the rows hide their aired line, a date header comes before each new
 * premiere day instead. Taps go back to the fragment.
 */
public class ArchiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view types that getItemViewType returns; onCreateViewHolder builds a date holder for
     * TYPE_DATE and an archive holder for anything else.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_ITEM = 1;

    private final ArchiveFragment fragment;
    private final boolean showAirtime;
    private final boolean suppressTitles;
    // Each row holds an ArchiveItem or, for a date header, the Date it shows.
    private final List<Object> rows = new ArrayList<>();

    public ArchiveAdapter(ArchiveFragment fragment, List<ArchiveItem> items, boolean showAirtime,
                          boolean suppressTitles) {
        this.fragment = fragment;
        this.showAirtime = showAirtime;
        this.suppressTitles = suppressTitles;
        String day = null;
        for (ArchiveItem item : items) {
            String itemDay = dayOf(item.getPremiere());
            // Example with showAirtime false and premieres on January 7, 7 and 5: header, item,
            // item, header, item. Grouping follows the input order, so a day that comes back later
            // gets a second header. rows.isEmpty() gives the first item a header even when its day
            // is null, which would otherwise match the starting null.
            if (!showAirtime && (rows.isEmpty() || !Objects.equals(day, itemDay))) {
                rows.add(item.getPremiere());
            }
            day = itemDay;
            rows.add(item);
        }
    }

    /**
     * The calendar day of a date in this device's time zone, or null for no date.
     */
    static String dayOf(Date date) {
        // Locale.US keeps the digits fixed, so equal days compare equal as strings; a premiere of
        // 2026-01-07T10:00:00-0500 gives 2026-01-07 in New York.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ArchiveItem ? TYPE_ITEM : TYPE_DATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATE) {
            return new ArchiveDateViewHolder(ScheduleAdapter.inflate(parent, R.layout.item_date));
        }
        return new ArchiveViewHolder(ScheduleAdapter.inflate(parent, R.layout.item_archive));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof ArchiveDateViewHolder) {
            ((ArchiveDateViewHolder) holder).bind((Date) row);
            return;
        }
        final ArchiveItem item = (ArchiveItem) row;
        ArchiveViewHolder archiveViewHolder = (ArchiveViewHolder) holder;
        archiveViewHolder.bind(item, showAirtime, suppressTitles);
        // Listeners are set on every bind because a holder is reused for other positions and must
        // call back with its current item.
        archiveViewHolder.getContainer().setOnClickListener(v -> fragment.itemClicked(item));
        archiveViewHolder.getShareIconHitArea().setOnClickListener(v -> fragment.shareClicked(item));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
