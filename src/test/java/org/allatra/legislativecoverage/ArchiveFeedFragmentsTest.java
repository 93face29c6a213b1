/*
 * Robolectric tests for three archive screens, each an ArchiveFragment that loads its own JSON
 * path from FeedServer. open serves FEED at the path (or not), builds MainActivity, puts the
 * screen in the fragment container and waits for the load to end. search types a word into the
 * toolbar's SearchView, and descriptions lays the list out and reads each row's description. Every
 * test runs its checks for all three screens in turn, passing the path as the assertion message to
 * show which one failed.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.allatra.legislativecoverage.fragment.ArchiveFragment;
import org.allatra.legislativecoverage.fragment.CommentOnKentuckyFragment;
import org.allatra.legislativecoverage.fragment.KentuckyTonightFragment;
import org.allatra.legislativecoverage.fragment.LegislativeUpdateFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFeedFragmentsTest {

    /**
     * Map.of has no fixed iteration order, which the tests can ignore since each screen is checked
     * on its own.
     */
    private static final Map<String, Supplier<ArchiveFragment>> SCREENS = Map.of(
            "/feed.LEGUPDATE.json", LegislativeUpdateFragment::newInstance,
            "/feed.KCOMM.json", CommentOnKentuckyFragment::newInstance,
            "/feed.KKYTO.json", KentuckyTonightFragment::newInstance);

    /**
     * Four items with one premiere; the last has a null description, which appears in the
     * expectations as an empty string. The four-entry results show these screens put no date
     * header rows in the list, since descriptions reads R.id.description from every row.
     */
    private static final String FEED = "{\"archive\":[" + item(1, "\"State BUDGET vote\"") + "," + item(2, "\"Road funds\"")
            + "," + item(3, "\"Budget hearing\"") + "," + item(4, "null") + "]}";

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    private static String item(int episode, String description) {
        return "{\"title\":\"Episode " + episode + "\",\"premiere\":\"2026-01-07T10:00:00-0500\",\"description\":"
                + description + ",\"episode_id\":" + episode + ",\"runtime\":\"00:30\",\"segments\":[{\"title\":\"Part\","
                + "\"segment_number\":1,\"stream_url\":\"http://v.example/" + episode + ".m3u8\",\"share_url\":\"https://civictv.example/w\"}]}";
    }

    /** Opens MainActivity with the screen in its fragment container, serving only the screen's feed (or none). */
    private static ArchiveFragment open(String path, boolean serve) throws Exception {
        FeedServer.start();
        if (serve) {
            // With serve false nothing is registered for the path, and the third test expects the
            // screen's error view.
            FeedServer.serve(path, FEED);
        }
        FeedServer.saveConfig(FeedServer.config("1.0.0", "1.7.0", "null"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArchiveFragment fragment = SCREENS.get(path).get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        // Waiting for one hit and a hidden progress view means the fetch has finished, whether it
        // succeeded or failed, before anything is asserted.
        FeedServer.idleUntil(() -> FeedServer.hits(path) == 1
                && fragment.requireView().findViewById(R.id.progress).getVisibility() == View.GONE);
        return fragment;
    }

    /** Types the word into the SearchView that the screen put in the toolbar. */
    private static void search(ArchiveFragment fragment, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The query is set with submit false, so only the query-text change can drive the
        // filtering.
        Toolbar toolbar = fragment.requireActivity().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(word, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The descriptions shown, one per row ("" where a row hides it). */
    private static List<String> descriptions(ArchiveFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.content_list);
        // A tall exact measure and layout make RecyclerView create a holder for every row; a
        // position left without a holder would give null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView description = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.description);
            descriptions.add(description.getVisibility() == View.VISIBLE ? description.getText().toString() : "");
        }
        return descriptions;
    }

    @Test
    public void eachScreenListsItsFeed() throws Exception {
        for (String path : SCREENS.keySet()) {
            ArchiveFragment fragment = open(path, true);
            assertEquals(path, List.of("State BUDGET vote", "Road funds", "Budget hearing", ""), descriptions(fragment));
            assertEquals(path, View.GONE, fragment.requireView().findViewById(R.id.error_view).getVisibility());
        }
    }

    @Test
    public void searchKeepsOnlyItemsWhoseDescriptionHasTheWord() throws Exception {
        for (String path : SCREENS.keySet()) {
            ArchiveFragment fragment = open(path, true);
            // Mixed case still matches both budget items, so matching ignores case; the null
            // description is dropped.
            search(fragment, "bUdGeT");
            assertEquals(path, List.of("State BUDGET vote", "Budget hearing"), descriptions(fragment));
            // The second word filters the whole feed again, not the previous result.
            search(fragment, "road");
            assertEquals(path, List.of("Road funds"), descriptions(fragment));
        }
    }

    @Test
    public void failedFeedShowsTheErrorViewAndSearchFindsNothing() throws Exception {
        for (String path : SCREENS.keySet()) {
            ArchiveFragment fragment = open(path, false);
            assertEquals(path, View.VISIBLE, fragment.requireView().findViewById(R.id.error_view).getVisibility());
            search(fragment, "budget");
            // After a failed load nothing matches, so the list stays empty.
            assertEquals(path, List.of(), descriptions(fragment));
        }
    }
}
