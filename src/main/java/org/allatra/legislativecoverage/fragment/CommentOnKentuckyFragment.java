/*
 * Lists archived Comment on Kentucky streams and keeps refreshing them. Each onCreateView runs
 * dataFetcher, which starts an ArchivedCommentsTask. The answer arrives on dataReceived through
 * the bus, which fills archives and the filtered copy and schedules the next fetch. Bus
 * registration lasts from onCreate to onDestroy, so responses keep arriving while the fragment
 * sits on the back stack without a view. Search text is matched against item descriptions.
 */
package org.allatra.legislativecoverage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.model.ArchiveResult;
import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.task.ArchivedCommentsTask;

public class CommentOnKentuckyFragment extends ArchiveFragment {

    @Inject
    KETService service;

    @Inject
    Bus bus;

    /**
     * Posts to the looper of the thread that creates the fragment and holds the single pending
     * fetch between polls.
     */
    private Handler handler = new Handler();

    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            new ArchivedCommentsTask(service, bus).execute();
        }
    };

    public static CommentOnKentuckyFragment newInstance() {
        return new CommentOnKentuckyFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((KETApplication) this.getActivity().getApplication())
                .getNetworkComponent()
                .inject(this);

        // Registered here rather than with the view, so it pairs with the unregister in onDestroy.
        this.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.bus.unregister(this);
        // Dropping the pending fetch stops polling once the fragment is destroyed.
        this.handler.removeCallbacks(this.dataFetcher);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        this.header.setText(R.string.comment_on_kentucky);

        // Fetches on every view creation, including a return from the back stack, alongside any
        // poll already scheduled.
        fetchData();

        KETApplication.logScreenView(this.getActivity(), "Archived Comment on Kentucky Screen");

        return view;
    }

    @Override
    protected void fetchData() {
        dataFetcher.run();
    }

    /**
     * Handles data received from the server.
     *
     * @param message The data resulting from the request.
     */
    @Subscribe
    public void dataReceived(final ArchivedCommentsTask.ArchivedCommentsMessage message) {
        this.progressBar.setVisibility(View.GONE);
        // Every response, good or bad, schedules the next fetch UPDATE_INTERVAL later, so the
        // list keeps polling once a minute. A fetch already pending is replaced, so there is
        // one chain.
        this.handler.removeCallbacks(this.dataFetcher);
        this.handler.postDelayed(this.dataFetcher, KETApplication.UPDATE_INTERVAL);

        // A null message, null result or null archive all count as failure; an empty archive also
        // shows the error view.
        final ArchiveResult result = message == null ? null : message.getResult();
        final List<ArchiveItem> archive = result == null ? null : result.getArchive();
        if (archive == null || archive.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
        else {
            errorView.setVisibility(View.GONE);
            archives = archive;
            filteredArchives.clear();
            filteredArchives.addAll(archives);
            filterArchives(null);
        }
    }

    @Override
    protected void filterArchives(final String query) {
        filteredArchives.clear();
        // The search may run before any data has been received.
        if (archives != null) {
            for (ArchiveItem archive : archives) {
                final String description = archive.getDescription();
                // A null query keeps every item; otherwise the test is a case-insensitive
                // substring match on the description, and an item with no description is dropped.
                // Example: query "Budget" keeps "State budget hearing".
                if (query == null || description != null && description.toLowerCase().contains(query.toLowerCase())) {
                    filteredArchives.add(archive);
                }
            }
        }
        super.filterArchives(query);
    }

    @Override
    protected boolean shouldSuppressTitles() {
        // Suppress titles for this section.
        return true;
    }

    @Override
    protected String getTrackingIdentifier() {
        return "comment_on_kentucky_archive_stream";
    }
}
