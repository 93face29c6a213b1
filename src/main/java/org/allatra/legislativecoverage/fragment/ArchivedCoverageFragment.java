/*
 * Shows archived legislative coverage in two modes. The root screen reads the archive feed from
 * stored config, fetches the session list, then fetches details for the first session and lists
 * them newest episode first. A child screen instead gets a url to fetch or ready items through
 * newInstance. Responses arrive as bus messages on the two dataReceived methods, only while the
 * view exists. The session list is kept in result and survives recreation, so the forward arrow
 * can hand it to PastSessionFragment.
 */
package org.allatra.legislativecoverage.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.model.PageSpec;
import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.allatra.legislativecoverage.task.ArchivedCoverageDetailsTask;
import org.allatra.legislativecoverage.task.ArchivedCoverageTask;

public class ArchivedCoverageFragment extends ArchiveFragment {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_ARCHIVE_ITEMS = "archive_items";
    private static final String KEY_RESULTS = "results";
    private static final String KEY_IS_ROOT = "is_root";

    @Inject
    KETService service;

    @Inject
    Bus bus;

    @Inject
    PreferencesRepository preferencesRepository;

    /**
     * These are read from the arguments in onCreate; isRoot keeps its true default only when there
     * are no arguments.
     */
    private String title;
    private String url;
    private boolean isRoot = true;

    /**
     * Session list from the archive feed, set by the first dataReceived or restored from saved
     * state; null until then.
     */
    private List<PageSpec> result;

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment, so
     * delayed retries run there.
     */
    private Handler handler = new Handler();

    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            // Each run starts a new session list request against the archive feed named in the
            // stored config; the answer comes back as an ArchivedCoverageMessage.
            final ConfigResult result = preferencesRepository.getConfig();
            new ArchivedCoverageTask(service, bus, result.getArchiveFeed()).execute();
        }
    };

    /**
     * Items are copied into an ArrayList because a Bundle stores parcelable lists only as
     * ArrayList. With null items the key is omitted and onCreate reads null archives. Example:
     * newInstance(title, null, segments, false), as ArchiveFragment.itemClicked calls it, shows
     * segments without any request.
     */
    public static ArchivedCoverageFragment newInstance(final String title,
                                                       final String url,
                                                       final List<ArchiveItem> items,
                                                       final boolean isRoot) {
        final Bundle args = new Bundle();
        final ArchivedCoverageFragment fragment = new ArchivedCoverageFragment();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        if (items != null) {
            args.putParcelableArrayList(KEY_ARCHIVE_ITEMS, new ArrayList<>(items));
        }
        args.putBoolean(KEY_IS_ROOT, isRoot);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((KETApplication) this.getActivity().getApplication())
                .getNetworkComponent()
                .inject(this);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString(KEY_TITLE);
            this.url = this.getArguments().getString(KEY_URL);
            this.archives = this.getArguments().getParcelableArrayList(KEY_ARCHIVE_ITEMS);
            this.isRoot = this.getArguments().getBoolean(KEY_IS_ROOT);
        }

        // Restores the session list saved by onSaveInstanceState, so onForwardPressed has it
        // before any new response arrives.
        if (savedInstanceState != null) {
            this.result = savedInstanceState.getParcelableArrayList(KEY_RESULTS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so responses stop reaching this fragment
        // once its view is gone, on the back stack too. A pending retry goes as well; the next
        // onCreateView fetches again.
        this.bus.unregister(this);
        this.handler.removeCallbacks(this.dataFetcher);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered while the view exists, so a screen on the back stack takes no responses meant
        // for the one shown.
        this.bus.register(this);
        this.header.setText(R.string.archived_coverage);
        this.header.setBackgroundDrawable(ResourcesCompat
                .getDrawable(getResources(), R.drawable.bg_header_coverage, this.getContext().getTheme()));
        this.container.setVisibility(View.VISIBLE);
        // The root screen can go forward to past sessions but not back; a child screen can only go
        // back.
        if (this.isRoot) {
            this.rightArrow.setVisibility(View.VISIBLE);
            this.leftArrow.setVisibility(View.INVISIBLE);
            KETApplication.logScreenView(this.getActivity(), "Archived Legislature Coverage Screen");
        } else {
            this.rightArrow.setVisibility(View.INVISIBLE);
            this.leftArrow.setVisibility(View.VISIBLE);
            KETApplication.logScreenView(this.getActivity(), "Archived Legislature Coverage Session Screen");
        }
        this.subHeader.setText(this.title);

        // A url fetches details directly; no url and no items starts the session list chain; given
        // items are shown at once with the spinner hidden.
        if (this.url != null) {
            new ArchivedCoverageDetailsTask(this.service, this.bus, this.url).execute();
        }
        else if (this.archives == null) {
            fetchData();
        }
        else {
            this.progressBar.setVisibility(View.GONE);
            this.filterArchives(null);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // We do not use the options menu.
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Nothing is saved while result is null; the copy gives the Bundle the ArrayList it needs.
        if (this.result != null) {
            outState.putParcelableArrayList(KEY_RESULTS, new ArrayList<>(this.result));
        }
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void dataReceived(final ArchivedCoverageTask.ArchivedCoverageMessage message) {
        if (message == null || message.getResults() == null) {
            // A failed session list is retried after UPDATE_INTERVAL, one minute. The spinner
            // stays visible meanwhile.
            this.handler.postDelayed(this.dataFetcher, KETApplication.UPDATE_INTERVAL);
        }
        else {
            this.result = message.getResults();
            // An empty session list requests no details, so the spinner stays up and no error is
            // shown.
            if (this.result.size() > 0) {
                new ArchivedCoverageDetailsTask(this.service, this.bus, this.result.get(0).getUrl())
                        .execute();
            }
        }
    }

    /**
     * Handles data received from the server.
     *
     * @param message The data resulting from the request.
     */
    @Subscribe
    public void dataReceived(final ArchivedCoverageDetailsTask.CoverageDetailsMessage message) {
        // The error view's retry button calls fetchData, which restarts from the session list. An
        // empty item list hides the spinner but keeps whatever archives were shown before.
        this.progressBar.setVisibility(View.GONE);
        if (message == null || message.getResult() == null) {
            this.errorView.setVisibility(View.VISIBLE);
        }
        else {
            this.errorView.setVisibility(View.GONE);
            final List<ArchiveItem> items = message.getResult();
            if (items.size() > 0) {
                this.archives = items;
                this.filterArchives(null);
            }
        }
    }

    @Override
    protected void fetchData() {
        this.dataFetcher.run();
    }

    @Override
    protected void filterArchives(String query) {
        // Rebuilds filteredArchives from every archive, whatever the query, sorted by episode id
        // descending: ids 12, 7, 30 become 30, 12, 7. archives must be non-null here; each call in
        // this class comes after it is set.
        this.filteredArchives.clear();
        this.filteredArchives.addAll(this.archives);
        Collections.sort(this.filteredArchives, (lhs, rhs) -> Integer
                .compare(rhs.getEpisodeId(), lhs.getEpisodeId()));

        super.filterArchives(query);
    }

    @Override
    public void itemClicked(final ArchiveItem item) {
        // The parent opens a child list for a multi-segment item or plays the single segment; this
        // adds a further parameterless event when the item has any segment.
        super.itemClicked(item);
        if (item.getSegments().size() > 0) {
            KETApplication.logEvent("LegislativeArchiveStreamPlayed", null);
        }
    }

    public void onForwardPressed() {
        // The snackbar appears only when none of the three sources has data; otherwise
        // PastSessionFragment receives result, which is null when this screen was built from a url
        // or items.
        if (this.result == null && this.url == null && this.archives == null) {
            Snackbar.make(this.contentList, R.string.no_data_message, Snackbar.LENGTH_SHORT).show();
            return;
        }

        FragmentManager fm = this.getActivity().getSupportFragmentManager();

        PastSessionFragment f = PastSessionFragment.newInstance(this.result);
        fm.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.fragment_container, f)
                .addToBackStack(null).commit();
    }

    @Override
    protected boolean shouldShowAirtime() {
        // Do not show air time in this view.
        return false;
    }

    @Override
    protected boolean shouldSuppressTitles() {
        return false;
    }

    @Override
    protected String getTrackingIdentifier() {
        return "past_session_update_archive_stream";
    }
}
