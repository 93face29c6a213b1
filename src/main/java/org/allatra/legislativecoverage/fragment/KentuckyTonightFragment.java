/*
 * Shows the Kentucky Tonight archive list and keeps it current by polling. Creating a view runs
 * dataFetcher, which starts an ArchivedKentuckyTonightTask given the service and the bus. The
 * fragment subscribes to that task's message type. Each reply hides the progress bar, schedules
 * the next run on the handler, and then either loads the items into the inherited archive lists or
 * shows the error view. Bus registration and the pending poll both last from onCreate to
 * onDestroy.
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
import org.allatra.legislativecoverage.task.ArchivedKentuckyTonightTask;

public class KentuckyTonightFragment extends ArchiveFragment {

    @Inject
    Bus bus;

    @Inject
    KETService service;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment, and the delayed fetches run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            // A new task object is built on every run. Its outcome comes back only through the bus
            // as the message dataReceived subscribes to, not to this runnable.
            new ArchivedKentuckyTonightTask(service, bus).execute();
        }
    };

    public static KentuckyTonightFragment newInstance() {
        return new KentuckyTonightFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((KETApplication) getActivity().getApplication()).getNetworkComponent().inject(this);
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps replies from tasks still in flight from reaching a destroyed
        // fragment, and removing the callback ends the polling chain. Without both, fetches would
        // go on after the screen is gone.
        bus.unregister(this);
        handler.removeCallbacks(dataFetcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        header.setText(R.string.kentucky_tonight);
        // Runs every time a view is created, not once per fragment, so a recreated view starts
        // another fetch alongside any poll already pending.
        fetchData();
        KETApplication.logScreenView(getActivity(),"Archived Kentucky Tonight Screen");
        return view;
    }

    @Subscribe
    public void dataReceived(ArchivedKentuckyTonightTask.ArchivedKentuckyTonightMessage msg) {
        // Hidden for both a good reply and a failed one.
        progressBar.setVisibility(View.GONE);

        // Poll for fresh data every minute, replacing a poll already pending so there is one chain
        handler.removeCallbacks(dataFetcher);
        handler.postDelayed(dataFetcher, KETApplication.UPDATE_INTERVAL);

        // Any null link, or an empty list, falls through to the error view. The previous archives
        // field is left untouched, so a later search still runs over the last good data.
        if (msg != null) {
            ArchiveResult result = msg.getResult();
            if (result != null) {
                List<ArchiveItem> items = result.getArchive();
                if (items != null && !items.isEmpty()) {
                    errorView.setVisibility(View.GONE);
                    archives = items;
                    filteredArchives.clear();
                    filteredArchives.addAll(items);
                    // A null filter rebuilds filteredArchives with every item, in the order
                    // received, before the base class is told.
                    filterArchives(null);
                    return;
                }
            }
        }

        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void fetchData() {
        dataFetcher.run();
    }

    @Override
    protected void filterArchives(String filter) {
        filteredArchives.clear();
        // The search may run before any data has been received.
        if (archives != null) {
            // Example: for the filter "Budget", an item described "State budget hearing" is kept,
            // because both sides lowercase to text containing "budget". An item with a null
            // description is kept only when the filter is null.
            for (ArchiveItem archiveItem : archives) {
                String description = archiveItem.getDescription();
                // A null filter keeps every item; otherwise a case-insensitive match on the
                // description.
                if (filter == null || (description != null && description.toLowerCase().contains(filter.toLowerCase()))) {
                    filteredArchives.add(archiveItem);
                }
            }
        }

        // Called only after filteredArchives has been rebuilt, so the base class works on the new
        // matches.
        super.filterArchives(filter);
    }

    @Override
    protected String getTrackingIdentifier() {
        // Fixed key this screen hands to the base class through getTrackingIdentifier.
        return "kentucky_tonight_archive_stream";
    }

}
