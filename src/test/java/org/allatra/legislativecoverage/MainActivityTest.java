/*
 * Robolectric tests of MainActivity. They cover the custom message dialog shown once per uid and
 * the navigation drawer's rows, the screens they swap in and the outside intents they start. They
 * also cover share links, at launch or as new intents, that open the video player or the browser,
 * and the About page in its web view. An empty live feed and an empty session archive are served
 * for the whole class so that fetching screens get a valid reply. The same config is saved before
 * each test.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment;
import org.allatra.legislativecoverage.fragment.LiveCoverageFragment;
import org.allatra.legislativecoverage.fragment.WebFragment;
import org.allatra.legislativecoverage.model.CustomMessage;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * streamParam asserts that this URL's Base64 form contains + or /. This makes the tests cover
     * characters that must be percent-encoded to survive in a query string.
     */
    private static final String STREAM = "https://video.example/hls/house.m3u8?id=7&q=~hd>";

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
        FeedServer.serve("/live.json", "{\"streams\":{},\"live\":[],\"upcoming\":[]}");
        FeedServer.serve("/sessions.json", "[]");
    }

    @Before
    public void saveConfig() {
        FeedServer.saveConfig(FeedServer.config("1.0.0", "1.7.0", "null"));
    }

    /**
     * setup() runs the activity through create, start and resume. The idle then runs work posted
     * to the main looper, such as showing a dialog fragment.
     */
    private static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private MainActivity launch() {
        return launch(new Intent(context, MainActivity.class)).get();
    }

    /**
     * Returns null when no fragment tagged "AlertDialogFragment" exists; otherwise reads the text
     * of the dialog's platform message view.
     */
    private static String dialogMessage(MainActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        return dialog == null ? null
                : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lays the drawer list out tall enough to hold every row, so that each has a bound holder. */
    private static RecyclerView drawerList(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.navigation_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 10_000);
        return list;
    }

    /**
     * The adapter position used is the enum ordinal, so this relies on the drawer listing
     * NavigationItem values in declaration order, as drawerListsEveryItemAndNavigates checks. The
     * click goes to the row's container view, not to the item view itself.
     */
    private static void tap(MainActivity activity, NavigationItem item) {
        drawerList(activity).findViewHolderForAdapterPosition(item.ordinal()).itemView
                .findViewById(R.id.container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri shareLink(String query) {
        return Uri.parse("http://civictv.example/share/legislature/" + query);
    }

    /**
     * NO_WRAP keeps newlines out of the Base64 text. URLEncoder turns + into %2B and / into %2F;
     * left raw, a + in a query is read back as a space.
     */
    private static String streamParam(String url) throws Exception {
        String encoded = Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(encoded.contains("+") || encoded.contains("/"));
        return URLEncoder.encode(encoded, "UTF-8");
    }

    /**
     * The second launch with uid u1 shows nothing even though it is a new activity instance, so
     * seen uids must outlive the activity. A new uid is shown again, and a launch intent with no
     * message shows no dialog.
     */
    @Test
    public void customMessageIsShownOncePerUid() {
        assertEquals("Session at 10", dialogMessage(launch(MainActivity.getLaunchIntent(context,
                new CustomMessage("u1", "Session at 10"))).get()));
        assertNull(dialogMessage(launch(MainActivity.getLaunchIntent(context,
                new CustomMessage("u1", "Session at 10"))).get()));
        assertEquals("Recess", dialogMessage(launch(MainActivity.getLaunchIntent(context,
                new CustomMessage("u2", "Recess"))).get()));
        assertNull(dialogMessage(launch()));
    }

    /**
     * The adapter holds exactly one row per NavigationItem, titled with its text, in order. The
     * in-app items replace the fragment in the container and start no other activity.
     */
    @Test
    public void drawerListsEveryItemAndNavigates() {
        MainActivity activity = launch();
        RecyclerView list = drawerList(activity);
        NavigationItem[] items = NavigationItem.values();
        assertEquals(items.length, list.getAdapter().getItemCount());
        for (int i = 0; i < items.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(items[i].getText(), ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        assertTrue(screen(activity) instanceof LiveCoverageFragment);

        tap(activity, NavigationItem.ARCHIVED_COVERAGE);
        assertTrue(screen(activity) instanceof ArchivedCoverageFragment);
        tap(activity, NavigationItem.ABOUT);
        assertTrue(screen(activity) instanceof WebFragment);
        tap(activity, NavigationItem.CURRENT_SESSION);
        assertTrue(screen(activity) instanceof LiveCoverageFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * An external item starts an ACTION_VIEW intent for its URL and leaves the current fragment as
     * it was. RESOURCES starts nothing and swaps no fragment; it only closes the open drawer.
     */
    @Test
    public void externalItemOpensItsUrlAndHeaderOnlyClosesTheDrawer() {
        MainActivity activity = launch();
        Fragment live = screen(activity);
        tap(activity, NavigationItem.LRC_LEGISLATURE_DIRECTORY);
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://legislature.ky.gov/", external.getDataString());
        assertSame(live, screen(activity));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        tap(activity, NavigationItem.RESOURCES);
        // The close slides: let its time pass and move the drawer once, as a drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertSame(live, screen(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A share link at launch starts the player with the decoded stream URL and t as seconds. The
     * -1 default tells a missing extra apart from a start time of 0.
     */
    @Test
    public void shareLinkAtLaunchPlaysTheStream() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, shareLink("?stream=" + streamParam(STREAM) + "&t=95"));
        // The manifest sends the share links to MainActivity.
        assertEquals(MainActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity activity = launch(link).get();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoStreamActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(STREAM, video.getStringExtra(VideoStreamActivity.KEY_STREAM_URL));
        assertEquals(95, video.getIntExtra(VideoStreamActivity.KEY_START_TIME_S, -1));
    }

    /**
     * Parameter order does not matter: t comes first here. A link without a stream goes to the
     * browser as ACTION_MAIN, with a selector carrying CATEGORY_APP_BROWSER and the link as data.
     * Each link starts exactly one activity.
     */
    @Test
    public void newShareLinkPlaysTheStreamOrOpensTheBrowser() throws Exception {
        ActivityController<MainActivity> controller = launch(new Intent(context, MainActivity.class));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, shareLink("?t=12&stream=" + streamParam(STREAM))));
        Intent video = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(STREAM, video.getStringExtra(VideoStreamActivity.KEY_STREAM_URL));
        assertEquals(12, video.getIntExtra(VideoStreamActivity.KEY_START_TIME_S, -1));

        Uri page = shareLink("?t=12");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, page));
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, browser.getAction());
        assertTrue(browser.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        assertEquals(page, browser.getData());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A stream that is not Base64, or a time that is not a number, leaves the main screen as it is.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, shareLink("?stream=abcde")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, shareLink("?stream=" + streamParam(STREAM) + "&t=later")));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Bad links must neither start anything nor finish the activity.
        assertFalse(controller.get().isFinishing());
    }

    /**
     * The About page is loaded as Base64 data, so it is decoded to find the version name and the
     * version code in parentheses. shouldOverrideUrlLoading returning true means the web view does
     * not load the link itself; the link goes to an ACTION_VIEW intent instead.
     */
    @Test
    public void aboutPageShowsTheVersionAndOpensLinksOutside() {
        MainActivity activity = launch();
        tap(activity, NavigationItem.ABOUT);
        WebView webView = screen(activity).getView().findViewById(R.id.webView);
        String html = new String(Base64.decode(shadowOf(webView).getLastLoadData().data, Base64.DEFAULT),
                StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<p>Version: 1.7.0 (20)</p>"));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://legislature.ky.gov/"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://legislature.ky.gov/", outside.getDataString());
    }
}
