/*
 * Plays a video stream full screen with MediaPlayer on a SurfaceView and offers play/pause,
 * 30-second skips, a seek bar and sharing. The stream comes from one of four launch intents: an
 * archive segment, a live feed item, a live stream, or a raw URL with an optional start time in
 * seconds. onCreate and onNewIntent both call processVideoIntent, which replaces the player, picks
 * the URL and prepares it asynchronously. onPrepared then starts playback, sets up the seek bar
 * poll and sizes the video. The source fields, the player and the shared Handler also feed
 * sharing, the control fade-out and teardown.
 */
package org.allatra.legislativecoverage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.io.IOException;
import java.net.URLEncoder;

import org.allatra.legislativecoverage.fragment.ShareDialogFragment;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.model.LiveFeedItem;
import org.allatra.legislativecoverage.model.LiveStream;

public class VideoStreamActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    public static final String KEY_STREAM_URL = "stream";
    /**
     * Start position in whole seconds, stored as an int extra.
     */
    public static final String KEY_START_TIME_S = "t";
    public static final String KEY_ARCHIVE_ITEM_SEGMENT = "archive_item_segment";
    public static final String KEY_LIVE_STREAM = "live_stream";
    public static final String KEY_LIVE_ITEM = "live_item";
    public static final String KEY_TRACKING_ID = "tracking_id";
    /**
     * Milliseconds the controls stay visible after the last showControls call.
     */
    private static final int FADE_DELAY = 8000;

    public static Intent getLaunchIntent(Context context, ArchiveItem.Segment archiveItemSegment, String trackingId) {
        Intent intent = new Intent(context, VideoStreamActivity.class);
        intent.putExtra(KEY_ARCHIVE_ITEM_SEGMENT, archiveItemSegment);
        intent.putExtra(KEY_TRACKING_ID, trackingId);
        return intent;
    }

    public static Intent getLaunchIntent(Context context, LiveFeedItem liveItem, String trackingId) {
        Intent intent = new Intent(context, VideoStreamActivity.class);
        intent.putExtra(KEY_LIVE_ITEM, liveItem);
        intent.putExtra(KEY_TRACKING_ID, trackingId);
        return intent;
    }

    public static Intent getLaunchIntent(Context context, LiveStream liveStream, String trackingId) {
        Intent intent = new Intent(context, VideoStreamActivity.class);
        intent.putExtra(KEY_LIVE_STREAM, liveStream);
        intent.putExtra(KEY_TRACKING_ID, trackingId);
        return intent;
    }

    /**
     * A null startTimeS becomes 0. Example: "90" becomes 90, so playback seeks to 90 s. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException here, before any
     * intent is returned.
     */
    public static Intent getLaunchIntent(Context context, String url, String startTimeS) {
        Intent intent = new Intent(context, VideoStreamActivity.class);
        intent.putExtra(KEY_STREAM_URL, url);
        intent.putExtra(KEY_START_TIME_S,
                startTimeS != null ?
                        Integer.parseInt(startTimeS) :
                        0
        );
        return intent;
    }

    SurfaceView video;
    ImageButton previousButton;
    ImageButton nextButton;
    ImageButton playPauseButton;
    SeekBar seekBar;
    LinearLayout controlsContainer;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private String url;
    private int startTime;
    private ArchiveItem.Segment archiveItemSegment;
    private LiveFeedItem liveItem;
    private LiveStream liveStream;
    private Handler handler;
    /**
     * Posted by showControls and cleared by it on each call, so the controls hide FADE_DELAY ms
     * after the last call.
     */
    private final Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            controlsContainer.setVisibility(View.GONE);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before setContentView, so the window setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_stream);

        ButterKnife.bind(this);
        handler = new Handler();
        holder = video.getHolder();
        // Registering the callback lets surfaceCreated attach the display once the surface exists.
        holder.addCallback(this);
        processVideoIntent();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes processVideoIntent read the new extras through
        // getIntent.
        setIntent(intent);
        processVideoIntent();
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    private void processVideoIntent() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Released in any state, so a player still preparing never starts beside the new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Reset for every intent, so a start time from a previous URL intent is not reused.
        startTime = 0;

        if (getIntent().hasExtra(KEY_STREAM_URL)) {

            url = getIntent().getStringExtra(KEY_STREAM_URL);
            // Items from an earlier intent would otherwise name this stream when it is shared.
            archiveItemSegment = null;
            liveItem = null;
            liveStream = null;
            try {
                // getIntExtra returns 0 when the extra is absent.
                startTime = getIntent().getIntExtra(KEY_START_TIME_S, 0);
            } catch (Exception e) {
                startTime = 0;
            }

        } else {

            archiveItemSegment = getIntent().getParcelableExtra(KEY_ARCHIVE_ITEM_SEGMENT);
            liveItem = getIntent().getParcelableExtra(KEY_LIVE_ITEM);
            liveStream = getIntent().getParcelableExtra(KEY_LIVE_STREAM);

            // Precedence when several extras are present: archive segment, then live item, then
            // live stream.
            if (archiveItemSegment != null) {
                url = archiveItemSegment.getStreamUrl();
            } else if (liveItem != null) {
                url = liveItem.getStreamUrl();
            } else {
                url = liveStream.getFeed();
            }

        }

        try {

            // On the first call the surface may not exist yet. surfaceCreated then attaches it
            // later through setDisplay.
            if (holder.getSurface().isValid()) {
                mediaPlayer.setSurface(holder.getSurface());
            }
            // With a null URL the player is never prepared, so onPrepared does not run for it.
            if (url != null) {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.stream_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showControls();
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. Example: a 1920x1080 video
     * (ratio 1.78) on a 1080x2340 screen (ratio 0.46) is wider, so it becomes 1080 wide and 1080 /
     * 1.78 = 607 high.
     */
    public void resizeVideo() {

        float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        float screenRatio = (float) screenWidth / screenHeight;

        ViewGroup.LayoutParams lp = video.getLayoutParams();

        if (videoRatio > screenRatio) {
            //video is wider than screen
            lp.width = screenWidth;
            lp.height = (int) (screenWidth / videoRatio);
        } else {
            //video is taller than screen
            lp.width = (int) (videoRatio * screenHeight);
            lp.height = screenHeight;
        }

        video.setLayoutParams(lp);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation swaps the screen's width and height, so the fit is recomputed.
        resizeVideo();
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        // get duration
        final int duration = mp.getDuration() / 1000;
        if (duration > 0) {
            // set max value for seek bar
            seekBar.setMax(duration);
            seekBar.setVisibility(View.VISIBLE);
            // Update seek bar
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Stops the one-second poll once processVideoIntent has replaced the player,
                    // because returning here skips the repost below.
                    if (mp != mediaPlayer) {
                        return;
                    }

                    if (!isFinishing() && mediaPlayer != null) {
                        int currentPosition = mp.getCurrentPosition() / 1000;
                        seekBar.setProgress(currentPosition);
                    }
                    // Reposting itself through the handler makes this a once-a-second loop.
                    // onDestroy clears it with removeCallbacksAndMessages.
                    handler.postDelayed(this, 1000);

                }
            });
            // On seek bar position changed
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. Without the fromUser check, the poll's setProgress
                    // calls would seek the player to its own position every second.
                    if (mediaPlayer != null && fromUser) {
                        mediaPlayer.seekTo(progress * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        } else {
            seekBar.setVisibility(View.GONE);
        }

        mp.start();
        resizeVideo();

        // The start time is in seconds and converted to ms. Example: t=90 seeks to 90000. It is
        // cleared afterwards so it applies only once.
        if (startTime > 0) {
            mp.seekTo(startTime * 1000);
            startTime = 0;
        }

    }

    /**
     * The icon shows the action of the next press: a play arrow while paused, a pause symbol while
     * playing.
     */
    public void onPlayPauseButtonPressed() {
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            mediaPlayer.pause();
        } else {
            playPauseButton.setImageResource(R.drawable.ic_pause_white_24dp);
            mediaPlayer.start();
        }
    }

    public void onPreviousButtonPressed() {
        // Moves 30000 ms (30 s) from the current position. onNextButtonPressed moves the same
        // amount forward.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 30000);
    }

    public void onNextButtonPressed() {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 30000);
    }

    /**
     * Pauses first so the video does not keep running behind the dialog. A duration of -1 means no
     * known length, so sharing skips the dialog and leaves out the time.
     */
    public void onShareButtonPressed() {
        if (mediaPlayer.isPlaying()) {
            onPlayPauseButtonPressed();
        }
        if (mediaPlayer.getDuration() != -1) {

            FragmentManager manager = getSupportFragmentManager();
            // The dialog receives the encoded stream URL and the current position in milliseconds.
            ShareDialogFragment dialog = ShareDialogFragment.newInstance(getEncodedStreamUrl(), mediaPlayer.getCurrentPosition());
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, dialog)
                       .addToBackStack(null).commit();

        } else {

            onShareButtonConfirmed(false);

        }
    }

    /**
     * Builds a link to the item's share page and sends it through the system chooser. Example:
     * with the generic page, which has no '?', the result is page + "?stream=" + encodedUrl, and
     * with time included, position 125,400 ms adds "&t=125".
     */
    public void onShareButtonConfirmed(boolean includeCurrentTime) {

        String encodedUrl = getEncodedStreamUrl();

        // Encoding failure gives null, and then nothing is shared.
        if (encodedUrl != null) {

            String shareUrl;
            String title;

            if (archiveItemSegment != null) {
                shareUrl = archiveItemSegment.getShareUrl();
            } else if (liveItem != null) {
                shareUrl = liveItem.getShareUrl();
                if (shareUrl == null) {
                    shareUrl = "http://civictv.example/share/legislature/";
                }
            } else if (liveStream != null) {
                shareUrl = liveStream.getShareUrl();
                if (shareUrl == null) {
                    shareUrl = "http://civictv.example/share/legislature/";
                }
            } else {
                shareUrl = "http://civictv.example/share/";
            }

            // Only reachable through an archive segment whose share URL is null. That case is
            // dropped without a message.
            if (shareUrl == null) {
                return;
            }

            // Picks '?' or '&' depending on whether the page already has a query string. After
            // stream= is added, the separator switches to '&' for t=.
            String qs = shareUrl.contains("?") ? "&" : "?";

            // A share URL that already carries a stream parameter is left as it is.
            if (!shareUrl.contains("stream=")) {
                shareUrl = shareUrl + qs + "stream=" + encodedUrl;
                qs = "&";
            }

            if (includeCurrentTime) {
                int seconds = mediaPlayer.getCurrentPosition() / 1000;
                shareUrl = shareUrl + qs + "t=" + seconds;
            }

            // Archive items use their own title, and a raw-URL launch uses a generic video title.
            // Live items and live streams share one legislative-coverage title.
            if (liveStream == null && liveItem == null) {
                title = archiveItemSegment != null ?
                        archiveItemSegment.getTitle() :
                        "Civic TV Video";
            } else {
                title = "Civic TV Legislative Coverage";
            }

            String message = "Check out this video from Civic TV:\n\n" + shareUrl;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, "Share via:"));
        }

    }

    /**
     * Base64 with NO_WRAP yields a single line, and URL-encoding then escapes its '+', '/' and '='
     * for use as a query value. Same precedence as processVideoIntent. Any exception, including a
     * null stream URL, returns null.
     */
    private String getEncodedStreamUrl() {

        try {
            if (archiveItemSegment != null) {
                return URLEncoder.encode(Base64.encodeToString(archiveItemSegment.getStreamUrl().getBytes(), Base64.NO_WRAP), "UTF-8");
            } else if (liveItem != null) {
                return URLEncoder.encode(Base64.encodeToString(liveItem.getStreamUrl().getBytes(), Base64.NO_WRAP), "UTF-8");
            } else if (liveStream != null) {
                return URLEncoder.encode(Base64.encodeToString(liveStream.getFeed().getBytes(), Base64.NO_WRAP), "UTF-8");
            } else {
                return URLEncoder.encode(Base64.encodeToString(getIntent().getStringExtra(KEY_STREAM_URL).getBytes(), Base64.NO_WRAP), "UTF-8");
            }
        }
        catch (Exception e) {
            return null;
        }

    }


    public void showControls() {
        controlsContainer.setVisibility(View.VISIBLE);
        // Removing the pending fade before reposting restarts the countdown instead of letting an
        // earlier tap hide the controls early.
        handler.removeCallbacks(fadeOutRunnable);
        handler.postDelayed(fadeOutRunnable, FADE_DELAY);
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        // Needed when processVideoIntent ran before the surface was valid and so could not set it
        // then.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void finish() {
        // Stopping before super.finish ends playback and sound at once, rather than at
        // destruction.
        mediaPlayer.stop();
        mediaPlayer.release();
        super.finish();
    }

    /**
     * Also reached without finish, when the system destroys the activity. The seek bar polling and
     * the control fade end here, and the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks with a null token ends both the seek bar loop and any pending
        // fade.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
    @Override public void surfaceDestroyed(SurfaceHolder holder) { }

}
