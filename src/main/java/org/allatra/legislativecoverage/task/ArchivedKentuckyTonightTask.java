/*
 * Fetches the Kentucky Tonight archive feed in the background and delivers the ArchiveResult to
 * Otto bus subscribers as an ArchivedKentuckyTonightMessage. It then logs an analytics event,
 * FeedLoadSucceeded or NetworkError, under the ky_tonight_archive_feed_fetch action.
 */
package org.allatra.legislativecoverage.task;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.squareup.otto.Bus;

import java.io.IOException;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.model.ArchiveResult;
import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Response;

/**
 * Fetches the archived Kentucky Tonight feed. Return the result via an ArchivedKentuckyTonightMessage on the bus.
 */
public class ArchivedKentuckyTonightTask extends AsyncTask<Void, Void, ArchiveResult> {

    private KETService service;
    private Bus bus;

    public ArchivedKentuckyTonightTask(KETService service, Bus bus) {
        this.service = service;
        this.bus = bus;
    }

    @Override
    public ArchiveResult doInBackground(Void... voids) {
        try {
            Response<ArchiveResult> response = service.archivedKentuckyTonight().execute();
            // Unsuccessful statuses are not logged; they fall through to return null exactly like
            // an IOException.
            if (response.isSuccess()) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(ArchiveResult result) {
        // Posted on the main thread whatever the outcome; a null result means the fetch failed for
        // some reason, so subscribers must null-check getResult().
        bus.post(new ArchivedKentuckyTonightMessage(result));
        Bundle logParams = new Bundle();
        logParams.putString("action", "ky_tonight_archive_feed_fetch");
        if (result != null) {
            KETApplication.logEvent("FeedLoadSucceeded", logParams);
        } else {
            KETApplication.logEvent("NetworkError", logParams);
        }
    }

    /**
     * Bus event carrying the feed; Otto routes it by this class type to the subscriber methods
     * that take an ArchivedKentuckyTonightMessage.
     */
    public static class ArchivedKentuckyTonightMessage {
        @Nullable private ArchiveResult result;

        public ArchivedKentuckyTonightMessage(@Nullable ArchiveResult result) {
            this.result = result;
        }

        @Nullable public ArchiveResult getResult() {
            return result;
        }
    }
}
