/*
 * Row holder for one archive entry. Its bind fills the title, an HTML description and an optional
 * aired line, and picks which action icons to show from the entry's segment count. Two flags from
 * the caller decide whether the aired line and the title appear.
 */
package org.allatra.legislativecoverage.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;

import org.allatra.legislativecoverage.model.ArchiveItem;

public class ArchiveViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout container;
    TextView title;
    TextView description;
    LinearLayout airedContainer;
    TextView aired;
    View shareIconHitArea;
    View playIconHitArea;
    View expandIconHitArea;

    public ArchiveViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(ArchiveItem archiveItem, boolean showAired, boolean hideTitle) {
        // A hidden title keeps whatever text the holder last showed; only its visibility changes.
        if (hideTitle) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(archiveItem.getTitle());
            title.setVisibility(View.VISIBLE);
        }
        if (archiveItem.getDescription() != null) {
            description.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so tags in it are rendered as formatting rather
            // than shown as text.
            description.setText(Html.fromHtml(archiveItem.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }
        if (showAired) {
            airedContainer.setVisibility(View.VISIBLE);
            String airedDate = "";
            String runtime = "";
            // Missing parts stay empty strings: with neither a premiere nor a runtime, the line
            // reads " |  | #".
            if (archiveItem.getPremiere() != null) {
                // Unpadded month and day and the full year, joined by slashes, in the default
                // locale and time zone.
                airedDate = new SimpleDateFormat("M/d/y").format(archiveItem.getPremiere());
            }
            if (archiveItem.getRuntime() != null) {
                runtime = archiveItem.getRuntime();
            }
            aired.setText(airedDate + " | " + runtime + " | #");
        } else {
            airedContainer.setVisibility(View.GONE);
        }
        // Exactly one segment shows share and play. Any other count, zero included, shows only
        // expand. getSegments must not return null.
        if (archiveItem.getSegments().size() == 1) {
            shareIconHitArea.setVisibility(View.VISIBLE);
            playIconHitArea.setVisibility(View.VISIBLE);
            expandIconHitArea.setVisibility(View.GONE);
        } else {
            shareIconHitArea.setVisibility(View.GONE);
            playIconHitArea.setVisibility(View.GONE);
            expandIconHitArea.setVisibility(View.VISIBLE);
        }
    }

    public View getContainer() {
        return container;
    }

    public View getShareIconHitArea() {
        return shareIconHitArea;
    }
}
