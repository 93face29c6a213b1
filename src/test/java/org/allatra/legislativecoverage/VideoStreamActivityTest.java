/*
 * Checks VideoStreamActivity's playback and sharing against Robolectric's ShadowMediaPlayer.
 * Before each test, registerMedia gives each URL a MediaInfo, which is how the shadow learns a
 * source's duration and preparation delay. Each test builds the activity from a getLaunchIntent
 * overload and idles the main looper so preparation and start run. It then reads the player from
 * the activity's private mediaPlayer field and checks the shadow state, the seek position, the
 * button icon, or the chooser intent the share path started. The SurfaceView shadow supplies a
 * holder with a Surface for the activity to attach video to.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.allatra.legislativecoverage.fragment.ShareDialogFragment;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.model.LiveFeedItem;
import org.allatra.legislativecoverage.model.LiveStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoStreamActivityTest.SurfaceViewWithSurface.class)
public class VideoStreamActivityTest {

    /**
     * Each URL is only a key into ShadowMediaPlayer's media info; nothing is fetched. SLOW is
     * registered inside the one test that needs a preparation delay.
     */
    private static final String VOD = "http://media.example/vod/95.mp4";
    private static final String SEGMENT = "http://media.example/vod/seg?n=1";
    private static final String ITEM = "http://media.example/live/floor.m3u8";
    private static final String STREAM = "http://media.example/live/house.m3u8";
    private static final String UNTIMED = "http://media.example/live/senate.m3u8";
    private static final String SLOW = "http://media.example/vod/slow.mp4";

    /** Robolectric's SurfaceHolder has no Surface; a device's holder has one, invalid until created. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        /**
         * One Surface is kept for the shadow's lifetime, so each getHolder().getSurface() call
         * returns the same object.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /**
     * Used only to build launch intents; Robolectric creates the activities itself.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerMedia() {
        for (String url : new String[] {VOD, SEGMENT, ITEM, STREAM}) {
            // 600_000 ms is a ten-minute duration, and a zero preparation delay lets prepareAsync
            // complete on the next looper idle.
            ShadowMediaPlayer.addMediaInfo(toDataSource(url), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
        // MediaPlayer reports -1 when no duration is available, as for a live stream; the share
        // test relies on this to skip the dialog.
        ShadowMediaPlayer.addMediaInfo(toDataSource(UNTIMED), new ShadowMediaPlayer.MediaInfo(-1, 0));
    }

    /**
     * setup() runs create, start and resume. The idle afterwards runs the preparation completion
     * the shadow posted, so the player is STARTED before any assertion.
     */
    private static VideoStreamActivity play(Intent intent) {
        VideoStreamActivity activity = Robolectric.buildActivity(VideoStreamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reflection ties every test to the private field name mediaPlayer: renaming it makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static MediaPlayer player(VideoStreamActivity activity) throws Exception {
        Field field = VideoStreamActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    /** The link in the text of the ACTION_SEND inside the chooser the activity started. */
    private static String sharedLink(VideoStreamActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same share returns null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Text before the first "http" is dropped as message wording, and the link is taken to run
        // to the end of EXTRA_TEXT.
        return text.substring(text.indexOf("http"));
    }

    private static String encoded(String url) {
        // Base64 of the UTF-8 URL, then URL-encoded, so '+', '/' and '=' padding become percent
        // escapes, matching the stream parameter of the link.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static int iconOf(VideoStreamActivity activity) {
        ImageButton button = activity.findViewById(R.id.play_pause_button);
        // The resource id the drawable was inflated from is how these tests tell the play and
        // pause icons apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachLaunchIntentPlaysItsUrlAndTheUrlOneSeeksToItsStart() throws Exception {
        // One intent per getLaunchIntent overload, with urls below in the same order.
        Intent[] intents = {
                VideoStreamActivity.getLaunchIntent(context, VOD, "95"),
                VideoStreamActivity.getLaunchIntent(context, new ArchiveItem.Segment("Part 1", 1, SEGMENT, null), "Archive"),
                VideoStreamActivity.getLaunchIntent(context, new LiveFeedItem("Floor", null, ITEM, null), "Live Coverage"),
                VideoStreamActivity.getLaunchIntent(context, new LiveStream(1, "House", STREAM, null), "House")};
        String[] urls = {VOD, SEGMENT, ITEM, STREAM};
        for (int i = 0; i < intents.length; i++) {
            MediaPlayer player = player(play(intents[i]));
            assertEquals(toDataSource(urls[i]), shadowOf(player).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            // Only the first intent passes "95", a start position in seconds. Its player reports
            // about 95_000 ms, which divides to 95, and the integer division absorbs drift since
            // the start; the others begin at 0.
            assertEquals(i == 0 ? 95 : 0, player.getCurrentPosition() / 1000);
        }
    }

    @Test
    public void aNewIntentReleasesThePreparingPlayerAndFinishingEndsTheSeekBarPolling() throws Exception {
        // The 5_000 ms preparation delay keeps the first player preparing when newIntent arrives.
        ShadowMediaPlayer.addMediaInfo(toDataSource(SLOW), new ShadowMediaPlayer.MediaInfo(600_000, 5_000));
        ActivityController<VideoStreamActivity> controller = Robolectric.buildActivity(VideoStreamActivity.class,
                VideoStreamActivity.getLaunchIntent(context, SLOW, null)).setup();
        MediaPlayer preparing = player(controller.get());
        controller.newIntent(VideoStreamActivity.getLaunchIntent(context, VOD, null));
        // Ten seconds covers SLOW's delay, so a preparing player left alive would have completed
        // by now; END shows it was released instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(controller.get())).getState());

        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Duration.ZERO means nothing is left queued on the main looper, so the periodic seek bar
        // update stopped reposting itself after finish and destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playPauseSwapsTheIcon() throws Exception {
        VideoStreamActivity activity = play(VideoStreamActivity.getLaunchIntent(context, VOD, null));
        // Pausing a started player takes effect at once, so state and icon are checked without
        // idling.
        activity.findViewById(R.id.play_pause_button).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player(activity)).getState());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, iconOf(activity));

        // Butter Knife's debounced clicks are enabled again by a post on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.play_pause_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());
        assertEquals(R.drawable.ic_pause_white_24dp, iconOf(activity));
    }

    @Test
    public void shareLinkCarriesEncodedStreamAndTimeAppendedToAnyQuery() {
        VideoStreamActivity activity = play(VideoStreamActivity.getLaunchIntent(context, VOD, "95"));
        // Called directly, skipping the dialog; with true the link carries t, the current position
        // in seconds, which is 95 after the seek.
        activity.onShareButtonConfirmed(true);
        assertEquals("http://civictv.example/share/?stream=" + encoded(VOD) + "&t=95", sharedLink(activity));

        activity = play(VideoStreamActivity.getLaunchIntent(context,
                new ArchiveItem.Segment("Part 1", 1, SEGMENT, "http://civictv.example/share/video?id=7"), "Archive"));
        activity.onShareButtonConfirmed(true);
        // When the segment carries its own share URL with a query, stream and t are appended with
        // '&' instead of starting a new '?'.
        assertEquals("http://civictv.example/share/video?id=7&stream=" + encoded(SEGMENT) + "&t=0", sharedLink(activity));
    }

    @Test
    public void shareButtonOffersCurrentTimeWhenDurationIsKnownElseSharesFromBeginning() throws Exception {
        VideoStreamActivity activity = play(VideoStreamActivity.getLaunchIntent(context, VOD, "65"));
        // The click pauses playback, and because VOD's duration is known it shows
        // ShareDialogFragment over the content. The 65 s position is formatted as "1:05".
        activity.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player(activity)).getState());
        Fragment dialog = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(dialog instanceof ShareDialogFragment);
        assertEquals("Share from 1:05", ((TextView) dialog.getView().findViewById(R.id.current_timestamp)).getText().toString());
        dialog.getView().findViewById(R.id.from_beginning).performClick();
        // Sharing from the beginning leaves out the t parameter.
        assertEquals("http://civictv.example/share/?stream=" + encoded(VOD), sharedLink(activity));

        // UNTIMED reports duration -1, so no dialog appears and the link is shared at once, on the
        // legislature base path.
        activity = play(VideoStreamActivity.getLaunchIntent(context, new LiveStream(2, "Senate", UNTIMED, null), "Senate"));
        activity.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals("http://civictv.example/share/legislature/?stream=" + encoded(UNTIMED), sharedLink(activity));
    }
}
