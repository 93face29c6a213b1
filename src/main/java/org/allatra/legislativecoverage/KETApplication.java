/*
 * Application subclass that keeps a static reference to itself and builds the dependency component
 * once at startup, so activities can fetch it and inject their fields. The analytics helpers
 * resolve the instance through getInstance, so they work only after onCreate has run.
 */
package org.allatra.legislativecoverage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.allatra.legislativecoverage.dagger.ApplicationModule;
import org.allatra.legislativecoverage.dagger.DaggerNetworkComponent;
import org.allatra.legislativecoverage.dagger.NetworkComponent;
import org.allatra.legislativecoverage.dagger.NetworkModule;

public class KETApplication extends Application {
    private static KETApplication instance = null;

    @SuppressWarnings("WeakerAccess")
    public static final long UPDATE_INTERVAL = 60000;

    private NetworkComponent networkComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the component is built; getInstance returns null until this line runs.
        instance = this;

        // Set up the network component for injections. The feed.baseUrl system property points
        // runs and tests at another feed server.
        networkComponent = DaggerNetworkComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule(System.getProperty("feed.baseUrl",
                        "https://mobileapps.broadcaster.example/app/legislature/")))
                .build();
    }

    public static KETApplication getInstance() {
        return instance;
    }

    /**
     * Returns the component built in onCreate, or null if called before that.
     */
    public NetworkComponent getNetworkComponent() {
        return networkComponent;
    }

    /**
     * Marks activity as the current analytics screen under screenName, passing null as the screen
     * class override.
     */
    public static void logScreenView(Activity activity, String screenName) {
        FirebaseAnalytics.getInstance(KETApplication.getInstance()).setCurrentScreen(activity, screenName, null);
    }

    public static void logEvent(String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(KETApplication.getInstance()).logEvent(eventName, bundle);
    }
}
