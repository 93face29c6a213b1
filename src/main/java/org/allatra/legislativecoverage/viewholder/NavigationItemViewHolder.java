/*
 * Row holder for one navigation entry. It shows the entry's text and, when tapped, posts the entry
 * to an Otto event bus.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;

import org.allatra.legislativecoverage.NavigationItem;

public class NavigationItemViewHolder extends RecyclerView.ViewHolder {
    TextView title;

    private Bus bus;

    private NavigationItem navigationItem;

    public NavigationItemViewHolder(View view, Bus bus) {
        super(view);
        ButterKnife.bind(this, view);
        this.bus = bus;
    }

    public void bind(final NavigationItem navigationItem) {
        // Stored so that a click posts the entry this reused holder currently shows.
        this.navigationItem = navigationItem;
        title.setText(navigationItem.getText());
    }

    public NavigationItem getNavigationItem() {
        return navigationItem;
    }

    public void itemClicked() {
        // Subscribers registered on the bus for NavigationItem receive the entry. bind must have
        // run first, or the stored item is null.
        bus.post(getNavigationItem());
    }
}
