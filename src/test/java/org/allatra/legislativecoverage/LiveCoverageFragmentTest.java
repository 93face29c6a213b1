/*
 * Robolectric tests of the live coverage screen that MainActivity opens first. Each test serves a
 * live feed from FeedServer and saves a config whose liveFeed points at it. It then builds
 * MainActivity and waits for the background fetch before reading the stream buttons and schedule
 * rows and tapping them. The feed is fetched by AsyncTasks on real threads, so awaitFeed waits on
 * the serial executor and then idles the main looper to deliver the reply. Polling is driven by
 * moving the looper clock 60 seconds at a time.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.allatra.legislativecoverage.model.LiveFeedItem;
import org.allatra.legislativecoverage.model.LiveStream;
import org.allatra.legislativecoverage.view.FontButton;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveCoverageFragmentTest {

    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    /**
     * Builds one schedule item as JSON. start supplies only the day digit and the time after a
     * fixed year-month prefix, so only days 1 to 9 can be written; "7T08:00" gives the seventh at
     * 08:00, offset -0500. A null streamUrl is written as JSON null, not as a string.
     */
    private static String item(String title, String start, String streamUrl) {
        return "{\"title\":\"" + title + "\",\"start_time\":\"2026-01-0" + start + ":00-0500\",\"stream_url\":"
                + (streamUrl == null ? "null" : "\"" + streamUrl + "\"") + ",\"share_url\":null}";
    }

    /**
     * Builds one stream entry; a null feed becomes JSON null, which the screen must treat as
     * having no URL.
     */
    private static String stream(int id, String title, String feed) {
        return "{\"stream_id\":" + id + ",\"title\":\"" + title + "\",\"feed\":"
                + (feed == null ? "null" : "\"" + feed + "\"") + ",\"share_url\":null}";
    }

    /**
     * streams is the inside of a JSON object, so callers write the keys themselves. live and
     * upcoming are comma-joined item strings, and an empty live gives an empty array. A null
     * upcoming leaves the key out entirely, which differs from an empty array.
     */
    private static String feed(String streams, String live, String upcoming) {
        return "{\"streams\":{" + streams + "},\"live\":[" + live + "]" + (upcoming == null ? "" : ",\"upcoming\":[" + upcoming + "]") + "}";
    }

    /**
     * The config is saved before the activity is built because the screen reads it from
     * preferences when it is created.
     */
    private void launch() {
        FeedServer.saveConfig(FeedServer.config("1.0.0", "1.7.0", "null"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitFeed();
    }

    /** Waits for the LiveFeedTask in flight (tasks run one at a time) and delivers its reply. */
    private static void awaitFeed() {
        // A task queued on the serial executor runs only after every task queued ahead of it, so
        // its countdown marks the in-flight fetch as finished. The main looper is idled while
        // waiting, and once more afterwards to run the result the task posts back.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        FeedServer.idleUntil(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moving the main looper clock a minute fires the next scheduled poll, whose fetch is then
     * awaited like the first.
     */
    private static void nextPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        awaitFeed();
    }

    /**
     * The container holds other views besides the stream buttons, so only FontButton children are
     * collected, in their on-screen order.
     */
    private List<FontButton> buttons() {
        ViewGroup container = activity.findViewById(R.id.live_stream_container);
        List<FontButton> buttons = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FontButton) {
                buttons.add((FontButton) container.getChildAt(i));
            }
        }
        return buttons;
    }

    /**
     * A RecyclerView creates and binds no holders until it is measured and laid out. Without this,
     * findViewHolderForAdapterPosition returns null.
     */
    private RecyclerView laidOutList() {
        RecyclerView list = activity.findViewById(R.id.schedule_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Assumes every row fits in 1920 pixels. A row outside the laid-out area has no holder and
     * would fail here.
     */
    private List<String> rows() {
        RecyclerView list = laidOutList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = row.findViewById(R.id.schedule_title);
            // Header, empty-section and date rows use different text views, so the first id found
            // in this order wins and later lookups are skipped.
            for (int id : new int[] {R.id.simple_empty_item, R.id.schedule_date}) {
                text = text != null ? text : row.findViewById(id);
            }
            rows.add(text.getText().toString());
        }
        return rows;
    }

    /**
     * Returns null when the tap started no activity.
     */
    private Intent tapRow(int position) {
        laidOutList().findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The JSON lists streams under keys c, a, b with ids 3, 1, 2, yet the buttons read House,
     * Senate, Annex. Upcoming items are grouped under one date header per day: two on the seventh,
     * one on the eighth. Row 1 is the live item after the "Live Now" header, and button 1 is
     * Senate, whose feed is a full URL.
     */
    @Test
    public void liveFeedFillsSortedStreamButtonsAndScheduleWhoseTapsOpenThePlayer() {
        FeedServer.serve("/live.json", feed(
                "\"c\":" + stream(3, "Annex", "a") + ",\"a\":" + stream(1, "House", "h")
                        + ",\"b\":" + stream(2, "Senate", "http://media.example/senate.m3u8"),
                item("Budget hearing", "7T08:00", "http://media.example/budget.m3u8"),
                item("Up one", "7T07:00", "u1") + "," + item("Up two", "7T08:00", "u2") + "," + item("Up three", "8T07:00", "u3")));
        launch();

        List<String> titles = new ArrayList<>();
        for (FontButton button : buttons()) {
            titles.add(button.getText().toString());
        }
        assertEquals(List.of("House", "Senate", "Annex"), titles);
        assertEquals(List.of("Live Now", "Budget hearing", "Upcoming", "Wednesday, January 7, 2026", "Up one", "Up two",
                "Thursday, January 8, 2026", "Up three"), rows());

        Intent played = tapRow(1);
        assertEquals(VideoStreamActivity.class.getName(), played.getComponent().getClassName());
        LiveFeedItem item = played.getParcelableExtra(VideoStreamActivity.KEY_LIVE_ITEM);
        assertEquals("http://media.example/budget.m3u8", item.getStreamUrl());

        buttons().get(1).performClick();
        played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoStreamActivity.class.getName(), played.getComponent().getClassName());
        LiveStream stream = played.getParcelableExtra(VideoStreamActivity.KEY_LIVE_STREAM);
        assertEquals("http://media.example/senate.m3u8", stream.getFeed());
    }

    /**
     * After recreate, two one-minute advances must add exactly two hits. If the old view's poll
     * loop kept running beside the new one's, each advance would fetch more than once.
     */
    @Test
    public void oneMinutePollKeepsToOneChainAcrossANewView() {
        FeedServer.serve("/live.json", feed("\"a\":" + stream(1, "House", "h"), "", null));
        FeedServer.saveConfig(FeedServer.config("1.0.0", "1.7.0", "null"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitFeed();
        controller.recreate();
        awaitFeed();
        int polls = FeedServer.hits("/live.json");
        nextPoll();
        nextPoll();
        assertEquals(polls + 2, FeedServer.hits("/live.json"));
    }

    /**
     * A null stream_url on the item and a null feed on the stream both start nothing and toast
     * "not available".
     */
    @Test
    public void itemAndStreamWithoutUrlToastNotAvailable() {
        FeedServer.serve("/live.json", feed("\"a\":" + stream(1, "House", null), item("Recess", "7T08:00", null), null));
        launch();

        assertNull(tapRow(1));
        assertEquals(activity.getString(R.string.stream_not_available), ShadowToast.getTextOfLatestToast());
        // Resetting ensures the second toast check cannot pass on the toast left by the first tap.
        ShadowToast.reset();
        buttons().get(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.stream_not_available), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A failing fetch at launch shows only the waiting row and no buttons. A feed with an empty
     * live list and no upcoming key shows both empty sections. A later failed poll leaves the last
     * good buttons and rows in place, and they still open the player.
     */
    @Test
    public void pollsShowWaitingThenEmptySectionsReplaceButtonsAndAFailedPollKeepsTheScreen() {
        FeedServer.fail("/live.json");
        launch();
        assertEquals(List.of("Waiting for the schedule…"), rows());
        assertEquals(0, buttons().size());

        FeedServer.serve("/live.json", feed("\"a\":" + stream(1, "House", "h"), "", null));
        nextPoll();
        assertEquals(List.of("Live Now", "Nothing is live right now", "Upcoming", "Nothing is scheduled"), rows());

        FeedServer.serve("/live.json", feed("\"a\":" + stream(1, "House", "h"), item("Floor", "7T08:00", "f"), null));
        nextPoll();
        assertEquals(1, buttons().size());
        List<String> shown = rows();

        FeedServer.fail("/live.json");
        nextPoll();
        assertEquals(1, buttons().size());
        assertEquals(shown, rows());
        assertEquals(VideoStreamActivity.class.getName(), tapRow(1).getComponent().getClassName());
    }
}
