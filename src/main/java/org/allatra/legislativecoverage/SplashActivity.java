/*
 * Shows a splash screen while the app's remote configuration is fetched, then either opens
 * MainActivity or asks the user to upgrade or retry. onCreate injects dependencies, registers on
 * the event bus, maps dialog result keys to actions and starts the fetch. The answer arrives as a
 * bus event in onResponseReceived, which saves the config and compares the installed version with
 * the config's minimum and current Android versions. Dialog buttons report back through fragment
 * results keyed by the four string constants. startMainActivity keeps the splash visible until
 * three seconds after onCreate, then launches the main screen.
 */
package org.allatra.legislativecoverage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Objects;

import javax.inject.Inject;

import org.allatra.legislativecoverage.fragment.AlertDialogFragment;
import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.model.CustomMessage;
import org.allatra.legislativecoverage.networking.KETService;
import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.allatra.legislativecoverage.task.GetConfigTask;
import org.allatra.legislativecoverage.utils.SemanticVersion;
import org.allatra.legislativecoverage.utils.SimpleCountDownTimer;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Result keys passed to the dialog builders as button result keys and matched by the listeners
     * registered in onCreate.
     */
    private static final String RESULT_KEY_UPGRADE = "upgrade";
    private static final String RESULT_KEY_CANCEL_UPGRADE = "cancel-upgrade";
    private static final String RESULT_KEY_RETRY_FETCH = "retry-data-fetch";
    private static final String RESULT_KEY_DO_NOT_RETRY = "do-not-retry";

    @Inject
    KETService service;
    @Inject
    Bus bus;
    @Inject
    PreferencesRepository preferencesRepository;

    /**
     * Shared by the first fetch in onCreate and the retry listener. Each run builds a new
     * GetConfigTask, whose result comes back through the bus to onResponseReceived.
     */
    private Runnable dataFetcher = new Runnable() {
        @Override
        public void run() {
            new GetConfigTask(service, bus).execute();
        }
    };

    /**
     * Set in onCreate and read by startMainActivity to measure how long the splash has already
     * been shown.
     */
    private long startTime = 0;
    /**
     * Stays null until a config arrives. Both shown callers of startMainActivity run only after it
     * has been set.
     */
    private ConfigResult configResult = null;
    private SimpleCountDownTimer timer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ((KETApplication) getApplication()).getNetworkComponent().inject(this);
        // Registering makes the @Subscribe method below receive the task's ConfigResultMessage. It
        // pairs with the unregister in onDestroy.
        bus.register(this);

        // Listeners are tied to this activity's lifecycle. The upgrade action first tries the
        // store app's market URI and falls back to the web listing when no activity can handle it.
        getSupportFragmentManager().setFragmentResultListener(RESULT_KEY_UPGRADE, this, (requestKey, result) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
            // Closes the splash after handing off to the store, so the user does not return to a
            // splash that is waiting on a dialog.
            finish();
        });
        getSupportFragmentManager().setFragmentResultListener(RESULT_KEY_CANCEL_UPGRADE, this, (requestKey, result) -> startMainActivity());
        // Retry simply runs the same fetch again, and its answer lands in onResponseReceived like
        // the first one.
        getSupportFragmentManager().setFragmentResultListener(RESULT_KEY_RETRY_FETCH, this, (requestKey, result) -> dataFetcher.run());
        getSupportFragmentManager().setFragmentResultListener(RESULT_KEY_DO_NOT_RETRY, this, (requestKey, result) -> finish());

        dataFetcher.run();

        startTime = System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus no longer holds this activity or
        // delivers results to it after it is destroyed. A running countdown goes too.
        bus.unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe
    public void onResponseReceived(GetConfigTask.ConfigResultMessage message) {
        // A null message or a null result means the fetch failed, so the else branch offers retry
        // or quit.
        if (message != null && message.getResult() != null) {
            configResult = message.getResult();
            // Saved before the version check, so the config is stored even when an upgrade is
            // forced.
            preferencesRepository.saveConfig(configResult);

            // Objects.requireNonNull throws a NullPointerException when the config's versions map
            // has no "android" entry.
            String minSupportedVersion = Objects.requireNonNull(configResult.getVersions().get("android")).getMinSupportedVersion();
            String currentVersion = Objects.requireNonNull(configResult.getVersions().get("android")).getCurrentVersion();
            // The installed build's own version. Example: with min 1.5.0 and current 1.8.0, 1.7.0
            // gets the soft upgrade; min 1.8.0 forces the upgrade; current 1.7.0 goes straight on.
            String versionName = BuildConfig.VERSION_NAME;
            try {
                // Reads the version name from the package manager. If the package is not found,
                // the BuildConfig value above is kept.
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            SemanticVersion appVersion = new SemanticVersion(versionName);
            SemanticVersion currentSemanticVersion = new SemanticVersion(currentVersion);
            SemanticVersion minSemanticVersion = new SemanticVersion(minSupportedVersion);

            // An app at or above the minimum but below current gets a dismissible prompt, whose
            // cancel button still leads to startMainActivity.
            if (appVersion.compareTo(minSemanticVersion) >= 0 &&
                    appVersion.compareTo(currentSemanticVersion) < 0) {
                //allow soft upgrade
                AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                        .message(configResult.getMessages().getUpgradeMessage())
                        .positiveButtonText(getString(R.string.upgrade))
                        .positiveButtonResultKey(RESULT_KEY_UPGRADE)
                        .negativeButtonText(getString(R.string.cancel))
                        .negativeButtonResultKey(RESULT_KEY_CANCEL_UPGRADE)
                        .cancelable(false)
                        .build();
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.TAG);

            } else if (appVersion.compareTo(minSemanticVersion) < 0) {
                //force upgrade
                AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                        .message(configResult.getMessages().getForceUpgradeMessage())
                        .positiveButtonText(getString(R.string.upgrade))
                        .positiveButtonResultKey(RESULT_KEY_UPGRADE)
                        .cancelable(false)
                        .build();
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.TAG);

            } else {
                startMainActivity();
            }

        } else {

            // Fetch failure: retry reruns dataFetcher, and cancel finishes the activity.
            AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                    .message(getString(R.string.failed_to_fetch_data))
                    .positiveButtonText(getString(R.string.retry))
                    .positiveButtonResultKey(RESULT_KEY_RETRY_FETCH)
                    .negativeButtonText(getString(R.string.cancel))
                    .negativeButtonResultKey(RESULT_KEY_DO_NOT_RETRY)
                    .cancelable(false)
                    .build();
            fragment.show(getSupportFragmentManager(), AlertDialogFragment.TAG);

        }
    }

    /**
     * The splash shows for at least 3000 ms from onCreate. Example: if the config arrives 1200 ms
     * after startTime, diff is 1200 and the timer waits 1800 ms. If it arrives after 3500 ms,
     * timeLeft is -500.
     */
    public void startMainActivity() {

        // calculate remaining time (in millis) to show splash screen
        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        long timeLeft = 3000L - diff;

        // wait until remaining time complete
        timer = new SimpleCountDownTimer(timeLeft) {
            @Override
            public void onFinish() {

                Intent intent;
                CustomMessage customMessage = configResult.getMessages().getCustomMessage();

                // A custom message from the config goes to MainActivity through its launch intent.
                // Without one, a plain intent is used.
                if (customMessage != null) {
                    intent = MainActivity.getLaunchIntent(SplashActivity.this, customMessage);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }

                startActivity(intent);
                // Finishing removes the splash, so back from MainActivity does not return here.
                finish();
            }
        };
        timer.start();
    }

}
