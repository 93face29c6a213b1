package org.allatra.legislativecoverage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.VideoStreamActivity;
import org.allatra.legislativecoverage.adapter.ArchiveAdapter;
import org.allatra.legislativecoverage.model.ArchiveItem;

/**
 * Base fragment used by shared functionality among fragments containing a list
 * of archived streams.
 */
public abstract class ArchiveFragment extends Fragment {

    /*
     * Butterknife bindings for shared views.
     */

    RecyclerView contentList;

    ProgressBar progressBar;

    LinearLayout errorView;

    TextView header;

    RelativeLayout container;

    TextView subHeader;

    RelativeLayout rightArrow;

    RelativeLayout leftArrow;

    /**
     * The list of archives to be displayed
     */
    protected List<ArchiveItem> archives;

    /**
     * The list of archives currently displayed based on search input
     */
    protected List<ArchiveItem> filteredArchives = new ArrayList<>();

    /**
     * Filter the list of archives by the given query and apply new adapter to recycler view
     *
     * @param query query to filter by
     */
    protected void filterArchives(final String query) {
        // Subclasses refill filteredArchives in place before calling here. The query itself is not
        // used at this level.
        final ArchiveAdapter adapter = new ArchiveAdapter(this, filteredArchives,
                                                       shouldShowAirtime(), shouldSuppressTitles());
        contentList.setAdapter(adapter);
    }

    /**
     * Indicates if this fragment should display the date the stream aired.
     *
     * @return <code>true</code> if we should display air time, otherwise <code>false</code>.
     */
    protected boolean shouldShowAirtime() {
        return true;
    }

    /**
     * Indicates if we should suppress the title field for this archive stream.
     *
     * @return <code>true</code> if we should suppress the title field; otherwise <code>false</code>.
     */
    protected boolean shouldSuppressTitles() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the framework never calls onCreateOptionsMenu, so the search action would
        // not be added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_archive_list, container, false);
        // Binding must come before any bound field is used below. A required view missing from the
        // layout makes the bind throw.
        ButterKnife.bind(this, view);

        contentList.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // The list starts empty. A subclass fills it once data arrives.
        final ArchiveAdapter adapter = new ArchiveAdapter(this, this.filteredArchives, this.shouldShowAirtime(), this.shouldSuppressTitles());
        contentList.setAdapter(adapter);

        // The spinner stays up until a subclass hides it when a response arrives.
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_archive_list, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Each text change refilters the list. Submitting does nothing extra.
        searchView.setOnQueryTextListener(new ArchiveSearchQueryListener());
    }

    /**
     * Fetch the media details from the services.
     */
    protected abstract void fetchData();

    /**
     * Click event for the retry button.
     */
    public void retryClicked() {
        // Clears the error state and shows the spinner again before refetching.
        this.errorView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.fetchData();
    }

    /**
     * Behaviour for when a media item is clicked in the list.
     *
     * @param item The media item that is clicked.
     */
    public void itemClicked(final ArchiveItem item) {
        // If there is more than one segment, launch a child view to list the segments.
        if (item.getSegments().size() > 1) {
            // The child gets no URL and the segment list, so it shows these items directly without
            // a fetch. Passing isRoot false makes it show its back arrow.
            final List<ArchiveItem> segments = item.getSegmentsAsArchiveItem();
            ArchivedCoverageFragment f = ArchivedCoverageFragment.newInstance(item.getTitle(), null,
                    segments, false);
            this.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.fragment_container, f)
                    .addToBackStack(null)
                    .commit();
        }
        else {
            // Only the first segment is played. An item with no segments makes get(0) throw.
            final ArchiveItem.Segment segment = item.getSegments().get(0);
            Bundle bundle = new Bundle();
            bundle.putString("identifier", this.getTrackingIdentifier());
            KETApplication.logEvent("LegislativeArchiveStreamPlayed", bundle);
            final Intent intent = VideoStreamActivity.getLaunchIntent(this.getActivity(), segment, this.getTrackingIdentifier());
            startActivity(intent);
        }
    }

    /**
     * @return A tracking identifier for the given archived stream fragment.
     */
    protected abstract String getTrackingIdentifier();

    /**
     * Click event for the share button.
     */
    public void shareClicked(final ArchiveItem item) {
        // Sharing always uses the first segment.
        final ArchiveItem.Segment segment = item.getSegments().get(0);

        String streamUrl = segment.getShareUrl();

        // Check that the stream url is included in the share url
        if (!streamUrl.contains("stream=")) {
            // Picks the separator from the existing URL. For example, "page?id=5" becomes
            // "page?id=5&stream=<encoded>" and "page" becomes "page?stream=<encoded>".
            streamUrl += streamUrl.contains("?") ? "&" : "?";
            streamUrl += "stream=" + segment.getEncodedStreamUrl();
        }

        // Create share intent
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, segment.getTitle());
        share.putExtra(Intent.EXTRA_TEXT, "Check out this video from KET:\n\n" + streamUrl);
        startActivity(Intent.createChooser(share, "Share via:"));
    }

    /**
     * Click handler for the back button.
     */
    public void onBackPressed() {
        // Pops the fragment pushed by itemClicked or onForwardPressed. This is wired to the back
        // arrow.
        this.getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Search query listener.
     */
    private class ArchiveSearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(final String newText) {
            ArchiveFragment.this.filterArchives(newText);
            ArchiveFragment.this.contentList.getAdapter().notifyDataSetChanged();
            // Returning false lets the SearchView keep its default handling.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(final String query) {
            return false;
        }
    }
}
