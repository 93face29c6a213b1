/*
 * Fetches an archived coverage details list from the URL given to the constructor, off the main
 * thread, and posts it to the Otto bus as a CoverageDetailsMessage. It then logs a success or
 * network-error analytics event. A non-success HTTP status is logged with its message and an
 * IOException is printed; both yield null, which is still posted.
 */
package org.allatra.legislativecoverage.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Response;

/**
 * Fetches the archived coverage details feed. Return the result via a CoverageDetailsMessage on the bus.
 */
public class ArchivedCoverageDetailsTask extends AsyncTask<String, Void, List<ArchiveItem>> {

    private static final String TAG = "ArchivedCovDetailsTask";

    private KETService service;
    private String url;
    private Bus bus;

    public ArchivedCoverageDetailsTask(KETService service, Bus bus, String url) {
        this.service = service;
        this.bus = bus;
        this.url = url;
    }

    @Override
    public List<ArchiveItem> doInBackground(String... strings) {
        try {
            Response<List<ArchiveItem>> response = service.coverageDetails(url).execute();
            if (response.isSuccess()) {
                return response.body();
            } else {
                Log.e(TAG, "Error fetching archived coverage details: " + response.message());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(List<ArchiveItem> result) {
        // Runs on the main thread after doInBackground; the message carries null on failure, so
        // subscribers must check getResult().
        bus.post(new CoverageDetailsMessage(result));
        Bundle logParams = new Bundle();
        logParams.putString("action", "detail_legislative_archive_feed_fetch");
        if (result != null) {
            KETApplication.logEvent("FeedLoadSucceeded", logParams);
        } else {
            KETApplication.logEvent("NetworkError", logParams);
        }
    }

    public static class CoverageDetailsMessage {
        @Nullable private List<ArchiveItem> result;

        public CoverageDetailsMessage(@Nullable List<ArchiveItem> result) {
            this.result = result;
        }

        @Nullable public List<ArchiveItem> getResult() {
            return result;
        }
    }
}
