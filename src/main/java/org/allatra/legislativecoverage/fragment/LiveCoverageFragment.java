/*
 * Runs the live coverage screen: a column of buttons, one per live stream, above a schedule list.
 * The fragment polls for the live feed with a LiveFeedTask built from the stored config and
 * receives each result on the bus. It then rebuilds the stream buttons and passes the result to
 * the ScheduleAdapter. Clicks come from a stream button or, through ScheduleItemClickListener,
 * from a schedule row, and both open VideoStreamActivity. The instance is retained, so the last
 * result and the polling chain outlive activity recreation while the views are rebuilt.
 */
package org.allatra.legislativecoverage.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.VideoStreamActivity;
import org.allatra.legislativecoverage.adapter.ScheduleAdapter;
import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.model.LiveFeedItem;
import org.allatra.legislativecoverage.model.LiveFeedResult;
import org.allatra.legislativecoverage.model.LiveStream;
import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.allatra.legislativecoverage.task.LiveFeedTask;
import org.allatra.legislativecoverage.view.FontButton;
import org.allatra.legislativecoverage.viewholder.ScheduleItemViewHolder;

public class LiveCoverageFragment extends Fragment implements ScheduleItemViewHolder.ScheduleItemClickListener {

    @Inject
    Bus bus;

    @Inject
    KETService service;

    @Inject
    PreferencesRepository preferencesRepository;

    /**
     * Assigned by the ButterKnife binder during onCreateView and set back to null by its unbind.
     */
    RecyclerView scheduleList;

    LinearLayout liveStreamContainer;

    /**
     * Holds the last non-null feed result. It stays null until the first successful reply, and
     * streamViewRequested checks it before opening a schedule item.
     */
    LiveFeedResult liveFeedResult = null;

    private Handler handler = new Handler();

    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            // The config is read on every run, so a changed live-feed setting takes effect on the
            // next poll.
            ConfigResult result = preferencesRepository.getConfig();
            new LiveFeedTask(service, bus, result.getLiveFeed()).execute();
        }
    };

    public static LiveCoverageFragment newInstance() {
        LiveCoverageFragment fragment = new LiveCoverageFragment();
        // Retained across configuration changes. onCreate and onDestroy do not rerun on a
        // rotation, so the bus registration, the handler chain and liveFeedResult carry over while
        // onCreateView builds new views.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((KETApplication) getActivity().getApplication()).getNetworkComponent().inject(this);
        // Must follow injection, because bus is null until inject fills it.
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        // Stops delivery of replies still in flight and cancels the next scheduled poll, so
        // nothing touches the fragment after it is destroyed.
        handler.removeCallbacks(dataFetcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_coverage, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts from whatever result is kept. A view rebuilt after rotation therefore
        // shows the last schedule at once; on the first creation it starts from null.
        ScheduleAdapter adapter = new ScheduleAdapter(liveFeedResult, this);
        scheduleList.setAdapter(adapter);
        scheduleList.setLayoutManager(new LinearLayoutManager(getActivity()));

        KETApplication.logScreenView(getActivity(),"Home Screen");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches straight away on every view creation. The later fetches are scheduled by
        // onResponseReceived.
        dataFetcher.run();
    }

    @Subscribe
    public void onResponseReceived(LiveFeedTask.LiveFeedResultMessage msg) {
        // Poll for fresh data every minute. A poll already pending is replaced, so replies to
        // fetches from several views keep a single chain.
        handler.removeCallbacks(dataFetcher);
        handler.postDelayed(dataFetcher, KETApplication.UPDATE_INTERVAL);

        // A failed poll keeps the last result, so the schedule left on screen can still be played.
        if (msg.getResult() != null) {
            liveFeedResult = msg.getResult();
        }

        // The next poll is already scheduled, so a null result still keeps polling, and the kept
        // result redraws the same buttons and schedule.
        if (liveFeedResult != null) {

            ArrayList<LiveStream> allStreams = new ArrayList<>();
            for (LiveStream stream : liveFeedResult.getAllStreams().values()) {
                allStreams.add(stream);
            }
            // Map iteration order is not relied on. Sorting by stream id keeps the buttons in a
            // steady order from one reply to the next.
            Collections.sort(allStreams, Comparator.comparing(LiveStream::getStreamId));
            
            // Drop the stream buttons added by a previous response
            int i = liveStreamContainer.getChildCount() - 1;
            // Walks from the last child down, so removing a child never shifts the index of one
            // not yet checked. Children other than FontButtons, such as views from the layout,
            // stay.
            while (i >= 0) {
                View child = liveStreamContainer.getChildAt(i);

                if (child instanceof FontButton) {
                    liveStreamContainer.removeView(child);
                }

                i--;
            }

            // The font asset is loaded again on each reply.
            Typeface mediumFutura = Typeface.createFromAsset(getContext().getAssets(), "FuturaMedium.ttf");

            for (final LiveStream stream : allStreams) {
                FontButton button = new FontButton(getContext());
                button.setTypeface(mediumFutura);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.color.colorPrimary);
                button.setText(stream.getTitle());

                // Fixed size of 279 by 33 dp. dpToPx turns these into pixels, for example 558 by
                // 66 on a screen of density 2.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(279), dpToPx(33));
                params.gravity = Gravity.CENTER;
                // Margins depend on position. With three streams the buttons get top/bottom
                // margins of 0/0, 15/0 and 15/25 dp. A single stream takes the first branch, so it
                // gets no bottom margin.
                if(allStreams.indexOf(stream) == 0) {
                    params.topMargin = 0;
                    params.bottomMargin = 0;
                } else if(allStreams.indexOf(stream) == allStreams.size() -1) {
                    params.topMargin = dpToPx(15);
                    params.bottomMargin = dpToPx(25);
                } else {
                    params.topMargin = dpToPx(15);
                    params.bottomMargin = 0;
                }
                button.setLayoutParams(params);

                // The loop variable is final so the listener can capture it, and each button opens
                // its own stream.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        streamViewRequested(stream);
                    }
                });

                liveStreamContainer.addView(button);
            }

            // The cast relies on the ScheduleAdapter installed in onCreateView. updateValues swaps
            // in the data, and notifyDataSetChanged redraws every row.
            ScheduleAdapter scheduleAdapter = (ScheduleAdapter) scheduleList.getAdapter();
            scheduleAdapter.updateValues(liveFeedResult);
            scheduleList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Multiplies by the display density and truncates the result: 33 dp at density 1.5 is 49.5,
     * returned as 49.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Handles a schedule-row click. With no feed yet it asks the user to wait. With no stream URL
     * it reports the stream unavailable. Otherwise it opens the player under the fixed title "Live
     * Coverage" and logs a LiveStreamPlayed event with the item's title.
     */
    @Override
    public void streamViewRequested(LiveFeedItem item) {
        if (liveFeedResult == null)
        {
            Toast.makeText(getActivity(), R.string.waiting_for_data, Toast.LENGTH_SHORT).show();
        }
        else if (item.getStreamUrl() == null)
        {
            Toast.makeText(getActivity(), R.string.stream_not_available, Toast.LENGTH_SHORT).show();
        }
        else
        {
            startActivity(VideoStreamActivity.getLaunchIntent(getActivity(), item, "Live Coverage"));
            Bundle params = new Bundle();
            params.putString("title", item.getTitle());
            KETApplication.logEvent("LiveStreamPlayed", params);
        }
    }

    /**
     * Handles a stream-button click. It does not check liveFeedResult, because buttons are only
     * added after a non-null result is held. A missing feed shows the unavailable message;
     * otherwise the player opens under the stream's own title and the same event is logged.
     */
    public void streamViewRequested(LiveStream item) {
        if (item.getFeed() == null)
        {
            Toast.makeText(getActivity(), R.string.stream_not_available, Toast.LENGTH_SHORT).show();
        }
        else
        {
            startActivity(VideoStreamActivity.getLaunchIntent(getActivity(), item, item.getTitle()));
            Bundle params = new Bundle();
            params.putString("title", item.getTitle());
            KETApplication.logEvent("LiveStreamPlayed", params);
        }
    }

}
