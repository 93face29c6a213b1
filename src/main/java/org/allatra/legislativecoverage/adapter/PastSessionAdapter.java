/*
 * Binds each PageSpec to a PastSessionViewHolder and routes a tap on the row's container to the
 * fragment's pastSessionClicked with that spec. The list is kept as passed in, not copied.
 */
package org.allatra.legislativecoverage.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.fragment.PastSessionFragment;
import org.allatra.legislativecoverage.model.PageSpec;
import org.allatra.legislativecoverage.viewholder.PastSessionViewHolder;

/**
 * A row per past session; a null list has no rows. A tapped row opens that session's details.
 */
public class PastSessionAdapter extends RecyclerView.Adapter<PastSessionViewHolder> {

    private final PastSessionFragment fragment;
    private final List<PageSpec> specs;

    public PastSessionAdapter(PastSessionFragment fragment, List<PageSpec> specs) {
        this.fragment = fragment;
        this.specs = specs;
    }

    @Override
    public PastSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PastSessionViewHolder(ScheduleAdapter.inflate(parent, R.layout.item_past_session));
    }

    @Override
    public void onBindViewHolder(PastSessionViewHolder holder, int position) {
        // specs is non-null here, because a null list makes getItemCount return 0 and nothing gets
        // bound.
        final PageSpec spec = specs.get(position);
        holder.bind(spec);
        // Set on every bind since a recycled holder must call back with its current spec.
        holder.getContainer().setOnClickListener(v -> fragment.pastSessionClicked(spec));
    }

    @Override
    public int getItemCount() {
        return specs == null ? 0 : specs.size();
    }
}
