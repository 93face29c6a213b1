/*
 * Shows one row for each NavigationItem constant, fixed when the adapter is built. getItemViewType
 * picks the header layout for constants whose isHeader() is true and the plain layout otherwise.
 * Both kinds use NavigationItemViewHolder, which receives the Bus at creation and the item at each
 * bind.
 */
package org.allatra.legislativecoverage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import org.allatra.legislativecoverage.NavigationItem;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.viewholder.NavigationItemViewHolder;

/**
 * The drawer's rows: every NavigationItem in declaration order. A tapped row posts its item on the
 * bus.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationItemViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * values() returns a new array in declaration order, so an adapter position equals the
     * constant's ordinal.
     */
    private final NavigationItem[] items = NavigationItem.values();
    private final Bus bus;

    public NavigationAdapter(Bus bus) {
        this.bus = bus;
    }

    @Override
    public int getItemViewType(int position) {
        return items[position].isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public NavigationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavigationItemViewHolder(ScheduleAdapter.inflate(parent,
                viewType == TYPE_HEADER ? R.layout.item_navigation_header : R.layout.item_navigation), bus);
    }

    @Override
    public void onBindViewHolder(NavigationItemViewHolder holder, int position) {
        holder.bind(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
