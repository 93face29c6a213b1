/*
 * Row holder for one past session that shows the page of a PageSpec as its title and exposes the
 * row container.
 */
package org.allatra.legislativecoverage.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.allatra.legislativecoverage.model.PageSpec;

public class PastSessionViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout container;
    TextView title;

    public PastSessionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(PageSpec pageSpec) {
        title.setText(pageSpec.getPage());
    }

    /**
     * Returns the container bound in the constructor; it is null after unbind.
     */
    public RelativeLayout getContainer() {
        return container;
    }

}
