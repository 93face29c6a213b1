/*
 * Fetches the comments archive feed on a background thread and posts the parsed ArchiveResult, or
 * null on any failure, to the Otto bus as an ArchivedCommentsMessage. It then logs a success or
 * network-error analytics event. doInBackground runs the blocking Retrofit call, and onPostExecute
 * runs afterwards on the main thread, so subscribers receive the message there.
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
 * Fetch the archived comments. Return the result via an ArchivedCommentsMessage on the bus.
 */
public class ArchivedCommentsTask extends AsyncTask<Void, Void, ArchiveResult> {

    private KETService service;
    private Bus bus;

    public ArchivedCommentsTask(KETService service, Bus bus) {
        this.service = service;
        this.bus = bus;
    }

    @Override
    public ArchiveResult doInBackground(Void... voids) {
        try {
            Response<ArchiveResult> response = service.archivedComments().execute();
            // A non-success response falls through to return null, the same as an IOException, so
            // listeners cannot tell the two cases apart.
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
        // Posted even when the result is null, so subscribers must check getResult() for null.
        bus.post(new ArchivedCommentsMessage(result));
        Bundle logParams = new Bundle();
        logParams.putString("action", "comment_on_ky_archive_feed_fetch");
        if (result != null) {
            KETApplication.logEvent("FeedLoadSucceeded", logParams);
        } else {
            KETApplication.logEvent("NetworkError", logParams);
        }
    }

    public static class ArchivedCommentsMessage {
        @Nullable private ArchiveResult result;

        public ArchivedCommentsMessage(@Nullable ArchiveResult result) {
            this.result = result;
        }

        @Nullable public ArchiveResult getResult() {
            return result;
        }
    }

}
