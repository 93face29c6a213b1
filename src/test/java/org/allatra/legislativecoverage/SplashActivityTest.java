package org.allatra.legislativecoverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        FeedServer.start();
    }

    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private static AlertDialog dialogOf(SplashActivity activity) {
        FeedServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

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
}
