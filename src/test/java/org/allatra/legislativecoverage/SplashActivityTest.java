/*
 * Robolectric tests of SplashActivity. It fetches /config from FeedServer on a background thread
 * and saves it to preferences. It then compares the installed version name with the Android
 * minimum and current versions. It opens MainActivity once three seconds have passed, or shows an
 * AlertDialogFragment for a soft upgrade, a forced upgrade or a failed fetch. idleUntil waits for
 * the real-thread fetch, and the three-second delay is covered by moving the main looper clock.
 */
package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    /**
     * start() keeps the running server and its port but empties the served bodies and the hit
     * counts, so a test that serves nothing gets 404 on /config.
     */
    @Before
    public void clearServer() throws Exception {
        // Each test serves its own config and counts its own hits.
        FeedServer.start();
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /**
     * Waits until the dialog fragment is added, then idles so its dialog exists and is shown
     * before getDialog is called.
     */
    private static AlertDialog dialogOf(SplashActivity activity) {
        FeedServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idles after the click so that work posted by the button handler runs before the caller
     * checks the result.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Once the fetched config is saved, lets the rest of the three seconds pass. */
    private static Intent startedAfterTheSplash(SplashActivity activity) {
        // The file named after the package with "_preferences" is the default preferences file
        // that saveConfig writes to.
        FeedServer.idleUntil(() -> activity.getSharedPreferences(
                activity.getPackageName() + "_preferences", 0).contains(PreferencesRepository.KEY_CONFIG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Exactly one fetch is made. Main opens only after the three seconds pass, and the splash
     * finishes once it starts Main.
     */
    @Test
    public void currentVersionSavesConfigAndOpensMainAfterTheSplash() throws Exception {
        FeedServer.serve("/config", FeedServer.config("1.5.0", "1.7.0", "null"));
        SplashActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        FeedServer.idleUntil(() -> FeedServer.hits("/config") == 1);
        FeedServer.idleUntil(() -> activity.getSharedPreferences(
                activity.getPackageName() + "_preferences", 0).contains(PreferencesRepository.KEY_CONFIG));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The installed version name is set equal to currentVersion, so no prompt appears. This shows
     * that the splash reads the version from package info at run time.
     */
    @Test
    public void anUpdatedBuildIsCheckedByItsOwnVersion() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("org.allatra.legislativecoverage").versionName = "1.8.0";
        FeedServer.serve("/config", FeedServer.config("1.5.0", "1.8.0", "null"));
        Intent next = startedAfterTheSplash(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The custom message travels in the intent the splash starts, and MainActivity built from that
     * intent shows it in its dialog.
     */
    @Test
    public void customMessageInTheConfigIsShownByMain() {
        FeedServer.serve("/config", FeedServer.config("1.5.0", "1.7.0",
                "{\"uid\":\"m-1\",\"message\":\"Budget session today\"}"));
        Intent next = startedAfterTheSplash(launch());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertEquals("Budget session today", messageOf(shown.getDialog()));
    }

    /**
     * With min 1.7.0 and current 1.7.1, an installed 1.7.0 meets the minimum but is behind, which
     * gives the soft prompt. Upgrade opens the market link and finishes the splash. The first
     * activity is destroyed before a second launch, whose Continue goes on to Main.
     */
    @Test
    public void softUpgradeOpensTheStoreOrContinues() {
        FeedServer.serve("/config", FeedServer.config("1.7.0", "1.7.1", "null"));
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = dialogOf(first.get());
        assertEquals("Please upgrade", messageOf(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.allatra.legislativecoverage", store.getDataString());
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        SplashActivity second = launch();
        press(dialogOf(second), DialogInterface.BUTTON_NEGATIVE);
        Intent next = startedAfterTheSplash(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Numerically 1.10.0 is above the installed version, so the forced prompt hides the negative
     * button and nothing follows the splash.
     */
    @Test
    public void versionUnderTheMinimumOffersOnlyTheUpgrade() {
        FeedServer.serve("/config", FeedServer.config("1.10.0", "1.10.0", "null"));
        SplashActivity activity = launch();
        AlertDialog dialog = dialogOf(activity);
        assertEquals("You must upgrade", messageOf(dialog));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertNull(startedAfterTheSplash(activity));

        // Without a store app the market: link fails, and Upgrade falls back to the web store page.
        Uri webStore = Uri.parse("https://play.google.com/store/apps/details?id=org.allatra.legislativecoverage");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, webStore), browser);
        // With checkActivities on, starting an intent that nothing resolves throws. The market:
        // link therefore fails, while the web store URL resolves through the registered browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(webStore, shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    /**
     * Nothing is served at first, so the fetch gets 404 and the failure dialog appears. Retry
     * fetches again (hit 2) and reaches Main. A second activity fails once more (hit 3); its
     * negative button finishes it, and even after the splash delay nothing is started.
     */
    @Test
    public void failedFetchRetriesOrFinishes() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = dialogOf(first.get());
        assertEquals(first.get().getString(R.string.failed_to_fetch_data), messageOf(dialog));
        FeedServer.serve("/config", FeedServer.config("1.0.0", "1.7.0", "null"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent next = startedAfterTheSplash(first.get());
        assertEquals(2, FeedServer.hits("/config"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        first.pause().stop().destroy();

        FeedServer.fail("/config");
        SplashActivity second = launch();
        press(dialogOf(second), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, FeedServer.hits("/config"));
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
