/*
 * Shows the legislative update archive list and refreshes it by polling. Each new view runs
 * dataFetcher, which starts an ArchivedUpdateTask carrying the service and the bus. dataReceived
 * subscribes to that task's message type. Every reply hides the progress bar, queues the next
 * fetch on the handler, and then either fills the inherited archive lists or reveals the error
 * view. The bus registration and the pending fetch are held from onCreate until onDestroy.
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
import org.allatra.legislativecoverage.task.ArchivedUpdateTask;

public class LegislativeUpdateFragment extends ArchiveFragment {

    @Inject
    Bus bus;

    @Inject
    KETService service;

    /**
     * Bound to the Looper of the constructing thread, because no Looper is passed, so scheduled
     * fetches start on that thread.
     */
    private Handler handler = new Handler();

    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            // A fresh task is made per run. Results return only as the ArchivedUpdateMessage
            // delivered to dataReceived.
            new ArchivedUpdateTask(service, bus).execute();
        }
    };

    public static LegislativeUpdateFragment newInstance() {
        return new LegislativeUpdateFragment();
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
        bus.unregister(this);
        // Together these stop late replies from reaching the destroyed fragment and cancel the
        // scheduled fetch. Without them, polling would outlive the screen.
        handler.removeCallbacks(dataFetcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        header.setText(R.string.legislative_update);
        // Called on every view creation, so a rebuilt view triggers an extra fetch. The
        // removeCallbacks in dataReceived keeps that from doubling the poll.
        fetchData();
        KETApplication.logScreenView(getActivity(),"Archived Legislative Update Screen");
        return view;
    }

    @Subscribe
    public void dataReceived(ArchivedUpdateTask.ArchivedUpdateMessage msg) {
        // Hidden whether or not the reply carries data.
        progressBar.setVisibility(View.GONE);

        // Poll for fresh data every minute, replacing a poll already pending so there is one chain
        handler.removeCallbacks(dataFetcher);
        handler.postDelayed(dataFetcher, KETApplication.UPDATE_INTERVAL);

        // A null message, a null result, or a null or empty list all lead to the error view.
        // Earlier archives are kept, so searching still covers the last data received.
        if (msg != null) {
            ArchiveResult result = msg.getResult();
            if (result != null) {
                List<ArchiveItem> items = result.getArchive();
                if (items != null && !items.isEmpty()) {
                    errorView.setVisibility(View.GONE);
                    archives = items;
                    filteredArchives.clear();
                    filteredArchives.addAll(items);
                    // Passing null keeps every item, so filteredArchives ends up holding the full
                    // list in received order.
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
            // Example: with the filter "session", an item whose description is "Senate Session
            // Recap" matches, because both are compared in lowercase. Items without a description
            // match only a null filter.
            for (ArchiveItem archiveItem : archives) {
                String description = archiveItem.getDescription();

                if (filter == null || (description != null && description.toLowerCase().contains(filter.toLowerCase()))) {
                    filteredArchives.add(archiveItem);
                }
            }
        }

        // The base class is called after the matches are collected, so it sees the rebuilt list.
        super.filterArchives(filter);
    }

    @Override
    protected String getTrackingIdentifier() {
        // Fixed key returned to the base class through getTrackingIdentifier.
        return "legislative_update_archive_stream";
    }

    @Override
    protected boolean shouldSuppressTitles() {
        // Answers true to the base class's shouldSuppressTitles query. KentuckyTonightFragment
        // leaves this method to the base class.
        return true;
    }

}
