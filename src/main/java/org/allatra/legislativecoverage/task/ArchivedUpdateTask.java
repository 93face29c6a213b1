/*
 * Fetches the legislative update archive feed on a background thread and posts the ArchiveResult
 * to the Otto bus as an ArchivedUpdateMessage. It then logs FeedLoadSucceeded or NetworkError
 * under the top_legislative_update_archive_feed_fetch action.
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

public class ArchivedUpdateTask extends AsyncTask<Void, Void, ArchiveResult> {

    private KETService service;
    private Bus bus;

    public ArchivedUpdateTask(KETService service, Bus bus) {
        this.service = service;
        this.bus = bus;
    }

    @Override
    public ArchiveResult doInBackground(Void... voids) {
        try {
            Response<ArchiveResult> response = service.archivedUpdate().execute();
            // Non-success responses return null without any log entry, the same as a thrown
            // IOException.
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
        // Null results are posted too, so subscribers see one message per completed run whatever
        // the outcome.
        bus.post(new ArchivedUpdateMessage(result));
        Bundle logParams = new Bundle();
        logParams.putString("action", "top_legislative_update_archive_feed_fetch");
        if (result != null) {
            KETApplication.logEvent("FeedLoadSucceeded", logParams);
        } else {
            KETApplication.logEvent("NetworkError", logParams);
        }
    }

    /**
     * The result is null whenever the request threw an IOException or returned a non-success
     * status.
     */
    public static class ArchivedUpdateMessage {
        @Nullable private ArchiveResult result;

        public ArchivedUpdateMessage(@Nullable ArchiveResult result) {
            this.result = result;
        }

        @Nullable public ArchiveResult getResult() {
            return result;
        }
    }
}
