/*
 * Requests the live feed in the background from the URL given to the constructor and posts the
 * LiveFeedResult to the Otto bus as a LiveFeedResultMessage. It then logs the outcome of the fetch
 * as an analytics event.
 */
package org.allatra.legislativecoverage.task;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.squareup.otto.Bus;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.model.LiveFeedResult;
import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Response;

/**
 * Fetches the live feed from the server. Returns the result via a LiveFeedResultMessage on the bus.
 */
public class LiveFeedTask extends AsyncTask<Void, Void, LiveFeedResult> {

	private KETService service;
	private Bus bus;
	private String url;

	public LiveFeedTask(KETService service, Bus bus, String url) {
		this.service = service;
		this.bus = bus;
		this.url = url;
	}

	@Override
	public LiveFeedResult doInBackground(Void... voids) {
		// Catches any Exception, not just IOException, and does not log unsuccessful statuses;
		// every failure path returns null.
		try {
			Response<LiveFeedResult> response = service.liveFeed(url).execute();
			if (response.isSuccess()) {
				return response.body();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(LiveFeedResult liveFeedResult) {
		// Runs on the main thread; subscribers get one message per completed run, with a null
		// result on failure.
		bus.post(new LiveFeedResultMessage(liveFeedResult));
		Bundle logParams = new Bundle();
		logParams.putString("action", "legislative_live_feed_fetch");
		if (liveFeedResult != null) {
			KETApplication.logEvent("FeedLoadSucceeded", logParams);
		} else {
			KETApplication.logEvent("NetworkError", logParams);
		}
	}

	public static class LiveFeedResultMessage {
		@Nullable private LiveFeedResult result;

		public LiveFeedResultMessage(@Nullable LiveFeedResult result) {
			this.result = result;
		}

		@Nullable public LiveFeedResult getResult() {
			return result;
		}
	}
}
