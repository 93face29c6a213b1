/*
 * Hosts the main screen: a toolbar with a navigation drawer above a fragment container. onCreate
 * injects the service and event bus, binds the views, registers on the bus and opens the live
 * video page. Drawer selections arrive as NavigationItem events in navItemClicked, which either
 * swaps the fragment or opens an external page. Launch intents may carry a data URI, handled by
 * processVideoIntent at creation and on each new intent, and a CustomMessage extra shown in a
 * dialog once per uid, with the last shown uid kept in the activity's preferences.
 */
package org.allatra.legislativecoverage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.allatra.legislativecoverage.fragment.AlertDialogFragment;
import org.allatra.legislativecoverage.fragment.ArchivedCoverageFragment;
import org.allatra.legislativecoverage.fragment.LiveCoverageFragment;
import org.allatra.legislativecoverage.fragment.WebFragment;
import org.allatra.legislativecoverage.model.CustomMessage;
import org.allatra.legislativecoverage.networking.KETService;

public class MainActivity extends AppCompatActivity {
    /**
     * Extra key under which getLaunchIntent stores the message and onCreate reads it back.
     */
    private static final String KEY_CUSTOM_MESSAGE = "custom_message";
    /**
     * Preferences key holding the uid of the last message shown, used so each message appears only
     * once.
     */
    private static final String KEY_LAST_SHOWN_CUSTOM_MESSAGE_UUID = "last_shown_custom_message_uuid";

    /**
     * Filled by the network component early in onCreate; null before inject runs.
     */
    @Inject
    KETService service;

    @Inject
    Bus bus;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;

    /**
     * The fragment last placed in the container, kept so a web fragment can be paused before it is
     * replaced.
     */
    private Fragment currentFragment;

    public static Intent getLaunchIntent(Context context, CustomMessage cm) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_CUSTOM_MESSAGE, cm);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((KETApplication) getApplication()).getNetworkComponent().inject(this);

        if (getResources().getBoolean(R.bool.isTablet)) {
            // Tablet layouts are locked to landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Phone layouts are locked to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);
        // Must run before setSupportActionBar, which needs the toolbar field that binding fills
        // in.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState sets its
        // icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Registering requires bus to be injected already; onDestroy undoes it.
        bus.register(this);

        // Set up initial fragment
        navItemClicked(NavigationItem.CURRENT_SESSION);

        processVideoIntent();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CustomMessage cm = extras.getParcelable(KEY_CUSTOM_MESSAGE);

            if (cm != null) {
                SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                // The default is an empty string, so a message whose uid differs from the stored
                // one is shown. For example, with stored uid A, an incoming A shows nothing; an
                // incoming B shows the dialog and stores B, so relaunching with B stays silent.
                String uuid = prefs.getString(KEY_LAST_SHOWN_CUSTOM_MESSAGE_UUID, "");

                if (!(cm.getUid().equals(uuid))) {
                    new AlertDialogFragment.Builder()
                            .message(cm.getMessage())
                            .positiveButtonText(getString(R.string.ok))
                            .build()
                            .show(getSupportFragmentManager(), AlertDialogFragment.TAG);

                    prefs.edit().putString(KEY_LAST_SHOWN_CUSTOM_MESSAGE_UUID, cm.getUid()).apply();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);

        // Replacing the stored intent makes getIntent inside processVideoIntent see the new data
        // rather than the intent that created the activity.
        setIntent(i);

        processVideoIntent();
    }

    private void processVideoIntent() {
        Uri uri = getIntent().getData();

        if (uri != null) {
            // For a URI with stream=X and t=90, stream holds the Base64 text and t is passed on as
            // the string 90, unparsed here.
            String streamEnc = uri.getQueryParameter("stream");
            String timecode = uri.getQueryParameter("t");

            if (streamEnc != null) {
                // A stream that is not Base64, or a "t" that is not a number, opens nothing.
                try {
                    // The decoded bytes are read as UTF-8 to form the stream value handed to
                    // VideoStreamActivity.
                    String stream = new String(Base64.decode(streamEnc, Base64.NO_WRAP),
                            StandardCharsets.UTF_8);
                    startActivity(VideoStreamActivity.getLaunchIntent(this, stream, timecode));
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                // A URI without a stream parameter goes to the browser selector, and if no browser
                // can take it, nothing happens.
                try {
                    startActivity(
                            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                                    .setData(uri)
                    );
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate so the bus keeps no reference to the destroyed
        // activity.
        bus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default back handling runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called directly from onCreate and by the bus for each posted NavigationItem. Items with no
     * case leave both fragment and externalURL null, so only the drawer closes.
     */
    @Subscribe
    public void navItemClicked(NavigationItem navItem) {
        Fragment fragment = null;
        String externalURL = null;

        switch (navItem) {
            case CURRENT_SESSION:
                fragment = LiveCoverageFragment.newInstance();
                break;
            case ARCHIVED_COVERAGE:
                fragment = ArchivedCoverageFragment.newInstance(getString(R.string.sub_header), null, null, true);
                break;
            case KENTUCKY_EDITION:
                externalURL = "https://broadcaster.example/program/kentucky-edition";
                break;
            case KENTUCKY_TONIGHT:
                externalURL = "https://broadcaster.example/program/kentucky-tonight/";
                break;
            case COMMENT_ON_KENTUCKY:
                externalURL = "https://broadcaster.example/program/comment-on-kentucky/";
                break;
            case WATCH_KET_LIVE:
                externalURL = "http://broadcaster.example/live";
                break;
            case SUPREME_COURT_COVERAGE:
                externalURL = "http://broadcaster.example/ky-supreme-court/";
                break;
            case LATEST_PUBLIC_AFFAIRS:
                externalURL = "http://broadcaster.example/public-affairs";
                break;
            case LRC_LEGISLATURE_DIRECTORY:
                externalURL = "https://legislature.ky.gov/";
                break;
            case ABOUT:
                // Builds the about page inline: a style block with a dark-mode override, followed
                // by the version string from getVersionInfo.
                fragment = WebFragment.newInstanceWithHTML(
                        "<html><head><style>" +
                                "html,body{" +
                                "font-family:\"FuturaMedium\",\"Futura\",sans-serif; " +
                                "font-size:16px; " +
                                "font-weight:lighter; " +
                                "color: #000000; " +
                                "margin:0; " +
                                "padding:10px;" +
                                "}" +
                                "@media (prefers-color-scheme: dark) {" +
                                "html,body {" +
                                "color: #ffffff;" +
                                "background-color: #0D0D0D;" +
                                "}" +
                                "}" +
                                "</style></head><body>" +
                                "<p>Version: " + getVersionInfo() + "</p>" +
                                "<p>Follow the Kentucky General Assembly with live video of committee meetings and " +
                                "chamber sessions. Watch archived video from current and past sessions, as well as " +
                                "gubernatorial addresses.</p>" +
                                "<p><i>Kentucky Edition</i> (weeknights), <i>Kentucky Tonight</i> (Mondays), and " +
                                "<i>Comment on Kentucky</i> (Fridays) provide reporting, insight, and analysis of " +
                                "the issues in the General Assembly.</p>" +
                                "<p>Stay up-to-date with the Latest Public Affairs Coverage from Example TV.</p>" +
                                "<p>For more information about the Kentucky General Assembly, visit the " +
                                "<a href=\"https://legislature.ky.gov/\">Legislative Research Commission</a>.</p>" +
                                "</body></html>", "About Screen");
                break;
        }

        if (fragment != null) {
            // A web fragment about to be replaced is paused through forcePause before it leaves
            // the container.
            if (currentFragment instanceof WebFragment) {
                ((WebFragment) currentFragment).forcePause();
            }

            // Popping with a null name and the inclusive flag clears the whole back stack, and the
            // replace below is not added to it.
            getSupportFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();

            currentFragment = fragment;
        } else if (externalURL != null) {
            try {
                // If no app can view the URL, the exception is swallowed and the current page
                // stays.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalURL)));
            } catch (ActivityNotFoundException ignored) {
            }
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    /**
     * Returns versionName and versionCode, for example 1.7.0 (20); if the package lookup fails it
     * returns Unknown Version.
     */
    private String getVersionInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Unknown Version";
        }
    }
}
