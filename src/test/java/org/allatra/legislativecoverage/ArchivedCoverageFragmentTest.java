/*
 * Robolectric tests of the archived coverage screen, reached through MainActivity's navigation
 * while FeedServer serves a sessions list and two session detail feeds. The screen loads only the
 * first session's details and lists its episodes under date headers. A tapped episode plays or
 * lists its segments, the share icon sends a link, and the forward arrow lists the sessions and
 * opens the chosen one. Helpers idle the main looper so transactions and posted results run, then
 * find the current fragment, wait for a row count and lay the list out.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment;
import org.allatra.legislativecoverage.fragment.PastSessionFragment;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.viewholder.ArchiveDateViewHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchivedCoverageFragmentTest {

    // Served out of order: episode 3 aired on January 5, episodes 7 (two segments) and 5 on January 7.
    private static final String DETAILS_2026 = "[" + item("Three", "05", 3, seg("Only", 1, "http://v.example/3.m3u8", "https://civictv.example/w/3"))
            + "," + item("Seven", "07", 7, seg("Part A", 1, "http://v.example/7a.m3u8", "https://civictv.example/w/7a") + ","
                    + seg("Part B", 2, "http://v.example/7b.m3u8", "https://civictv.example/w/7b"))
            + "," + item("Five", "07", 5, seg("Only", 1, "http://v.example/5.m3u8", "https://civictv.example/watch?id=5")) + "]";

    /**
     * Read at class load, before startServer changes the default, so restoreZone can put the
     * original back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
        // Each premiere is 10:00 at -0500, which is 10:00 the same day in New York, so headers
        // read January 5 and 7; in a zone at +1000 it would be 01:00 the next day and move the
        // headers.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Before
    public void serveFeeds() throws Exception {
        FeedServer.start();
        // The 2026 session is listed first, and the detail URLs are absolute ones from
        // FeedServer.url.
        FeedServer.serve("/sessions.json", "[{\"page\":\"2026 Session\",\"url\":\"" + FeedServer.url("/s26.json")
                + "\"},{\"page\":\"2025 Session\",\"url\":\"" + FeedServer.url("/s25.json") + "\"}]");
        FeedServer.serve("/s26.json", DETAILS_2026);
        FeedServer.serve("/s25.json", "[" + item("Old", "05", 1, seg("Only", 1, "http://v.example/1.m3u8", "https://civictv.example/w/1")) + "]");
    }

    /**
     * Every episode premieres at 10:00 -0500 on the given January day.
     */
    private static String item(String title, String day, int episode, String segments) {
        return "{\"title\":\"" + title + "\",\"premiere\":\"2026-01-" + day + "T10:00:00-0500\",\"description\":\"About "
                + title + "\",\"episode_id\":" + episode + ",\"runtime\":\"00:30\",\"segments\":[" + segments + "]}";
    }

    private static String seg(String title, int number, String stream, String share) {
        return "{\"title\":\"" + title + "\",\"segment_number\":" + number + ",\"stream_url\":\"" + stream
                + "\",\"share_url\":\"" + share + "\"}";
    }

    private static MainActivity openArchivedCoverage() {
        FeedServer.saveConfig(FeedServer.config("1.0.0", "1.7.0", "null"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigation goes through the activity as a drawer tap would, and idle runs the resulting
        // fragment transaction.
        activity.navItemClicked(NavigationItem.ARCHIVED_COVERAGE);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View view(MainActivity activity, int id) {
        return shown(activity).requireView().findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits for the list on screen to have the given number of rows, laid out. */
    private static RecyclerView list(MainActivity activity, int rows) {
        // view is looked up again on every check and after the wait, so the list always belongs to
        // whichever fragment is on screen now.
        FeedServer.idleUntil(() -> ((RecyclerView) view(activity, R.id.content_list)).getAdapter().getItemCount() == rows);
        RecyclerView list = (RecyclerView) view(activity, R.id.content_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's title, or "date: " and the header's text for a date header. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder.itemView.findViewById(R.id.title);
            // Archive rows use R.id.title and session rows R.id.past_session_title; for a date
            // header neither lookup is read, since its text comes from the itemView itself.
            if (title == null) {
                title = holder.itemView.findViewById(R.id.past_session_title);
            }
            titles.add(holder instanceof ArchiveDateViewHolder
                    ? "date: " + ((TextView) holder.itemView).getText() : title.getText().toString());
        }
        return titles;
    }

    private static ArchiveItem.Segment playedSegment(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoStreamActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra(VideoStreamActivity.KEY_ARCHIVE_ITEM_SEGMENT);
    }

    private static String encoded(String stream) {
        // The expected share suffix: the stream URL in Base64, then URL-encoded, since Base64 can
        // contain '+', '/' and '='.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(stream.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static String sharedText(MainActivity activity, View shareHitArea) {
        click(shareHitArea);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The click starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent with the
        // text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void rootListsTheFirstSessionNewestEpisodeFirstUnderDateHeaders() {
        MainActivity activity = openArchivedCoverage();
        RecyclerView list = list(activity, 5);

        // Served as Three, Seven, Five, shown newest day first; Seven and Five share a premiere
        // and appear in their feed order.
        assertEquals(List.of("date: January 7, 2026", "Seven", "Five", "date: January 5, 2026", "Three"), titles(list));
        assertEquals(1, FeedServer.hits("/sessions.json"));
        assertEquals(1, FeedServer.hits("/s26.json"));
        // Only the first session's details are fetched on open.
        assertEquals(0, FeedServer.hits("/s25.json"));
        // Item rows hide their aired line on this screen, as they do wherever date headers are
        // shown.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.aired_container).getVisibility());
    }

    @Test
    public void itemsOpenTheirSegmentsPlayAndShare() {
        MainActivity activity = openArchivedCoverage();
        RecyclerView list = list(activity, 5);

        // Row 2 is Five, which has one segment, so a tap plays it straight away.
        click(row(list, 2));
        assertEquals("http://v.example/5.m3u8", playedSegment(activity).getStreamUrl());
        // Five's share URL already has a query, so the stream is appended with '&'; Three's has
        // none, so row 4 gets '?'.
        assertTrue(sharedText(activity, row(list, 2).findViewById(R.id.share_icon_hit_area))
                .endsWith("https://civictv.example/watch?id=5&stream=" + encoded("http://v.example/5.m3u8")));
        assertTrue(sharedText(activity, row(list, 4).findViewById(R.id.share_icon_hit_area))
                .endsWith("https://civictv.example/w/3?stream=" + encoded("http://v.example/3.m3u8")));

        // Seven has two segments, so a tap opens another ArchivedCoverageFragment with a header
        // and one row per segment: three rows.
        click(row(list, 1));
        assertTrue(shown(activity) instanceof ArchivedCoverageFragment);
        list = list(activity, 3);
        assertEquals(List.of("date: January 7, 2026", "Part A", "Part B"), titles(list));
        click(row(list, 2));
        assertEquals("http://v.example/7b.m3u8", playedSegment(activity).getStreamUrl());
        // The segment list comes from the already loaded details, with no new fetch.
        assertEquals(1, FeedServer.hits("/s26.json"));
    }

    @Test
    public void failedDetailsShowTheErrorAndRetryFetchesAgain() {
        // The first fetch fails; the feed is then served and retry must fetch again, making two
        // hits.
        FeedServer.fail("/s26.json");
        MainActivity activity = openArchivedCoverage();
        FeedServer.idleUntil(() -> view(activity, R.id.error_view).getVisibility() == View.VISIBLE);

        FeedServer.serve("/s26.json", DETAILS_2026);
        click(view(activity, R.id.retry_button));
        list(activity, 5);
        assertEquals(View.GONE, view(activity, R.id.error_view).getVisibility());
        assertEquals(2, FeedServer.hits("/s26.json"));
    }

    @Test
    public void forwardArrowListsTheSessionsAndOpensTheChosenOne() {
        MainActivity activity = openArchivedCoverage();
        list(activity, 5);

        click(view(activity, R.id.forward_arrow_hit_area));
        assertTrue(shown(activity) instanceof PastSessionFragment);
        // The two sessions from sessions.json, in their served order.
        RecyclerView sessions = list(activity, 2);
        assertEquals(List.of("2026 Session", "2025 Session"), titles(sessions));

        // Row 1 is the 2025 session, so its feed is fetched once and its single episode shown
        // under January 5.
        click(row(sessions, 1));
        assertTrue(shown(activity) instanceof ArchivedCoverageFragment);
        assertEquals(List.of("date: January 5, 2026", "Old"), titles(list(activity, 2)));
        assertEquals(1, FeedServer.hits("/s25.json"));

        // Back on the first screen, its own session is still listed.
        activity.onBackPressed();
        activity.onBackPressed();
        // Same five rows and still one hit on s26.json, so returning reused the loaded details
        // instead of fetching.
        assertEquals(List.of("date: January 7, 2026", "Seven", "Five", "date: January 5, 2026", "Three"), titles(list(activity, 5)));
        assertEquals(1, FeedServer.hits("/s26.json"));
    }

    @Test
    public void forwardArrowWithNothingLoadedShowsTheNoDataMessage() {
        // With no sessions loaded the arrow has nothing to list, so it shows the no-data snackbar
        // and the screen stays.
        FeedServer.fail("/sessions.json");
        MainActivity activity = openArchivedCoverage();
        // Waiting for the one hit ensures the failed request is over before the arrow is tapped.
        FeedServer.idleUntil(() -> FeedServer.hits("/sessions.json") == 1);

        click(view(activity, R.id.forward_arrow_hit_area));
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_data_message), snackbar.getText().toString());
        assertTrue(shown(activity) instanceof ArchivedCoverageFragment);
    }
}
