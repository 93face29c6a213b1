/*
 * Fetches the top-level archived coverage feed, a list of PageSpec entries, from the URL given to
 * the constructor. It posts the list on the Otto bus as an ArchivedCoverageMessage once the
 * background call completes. A failing HTTP status is logged with its message, an IOException is
 * printed, and in either case null is posted. Afterwards an analytics event records success or a
 * network error under the top_legislative_archive_feed_fetch action.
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
import org.allatra.legislativecoverage.model.PageSpec;
import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Response;

/**
 * Fetches the archived coverage feed. Return the result via an ArchivedCoverageMessage on the bus.
 */
public class ArchivedCoverageTask extends AsyncTask<Void, Void, List<PageSpec>> {

    private static final String TAG = "ArchivedCoverageTask";

    private KETService service;
    private String url;
    private Bus bus;

    public ArchivedCoverageTask(KETService service, Bus bus, String url) {
        this.service = service;
        this.bus = bus;
        this.url = url;
    }

    @Override
    public List<PageSpec> doInBackground(Void... voids) {
        try {
            // execute() blocks, which is why this runs in doInBackground; the URL comes from the
            // constructor rather than from the arguments passed to execute.
            Response<List<PageSpec>> response = service.archivedCoverage(url).execute();
            if (response.isSuccess()) {
                return response.body();
            } else {
                Log.e(TAG, "Error fetching archived coverage: " + response.message());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(List<PageSpec> result) {
        bus.post(new ArchivedCoverageMessage(result));
        Bundle logParams = new Bundle();
        logParams.putString("action", "top_legislative_archive_feed_fetch");
        if (result != null) {
            KETApplication.logEvent("FeedLoadSucceeded", logParams);
        } else {
            KETApplication.logEvent("NetworkError", logParams);
        }
    }

    public static class ArchivedCoverageMessage {
        /**
         * Null when the fetch failed; the getter for this message is named getResults, in the
         * plural, unlike the other task messages.
         */
        @Nullable private List<PageSpec> results;

        public ArchivedCoverageMessage(@Nullable List<PageSpec> results) {
            this.results = results;
        }

        @Nullable public List<PageSpec> getResults() {
            return results;
        }
    }
}
