/*
 * Loads the app configuration from the config endpoint off the main thread and posts it to the
 * Otto bus as a ConfigResultMessage. It then logs ConfigLoadSucceeded or NetworkError under the
 * config_fetch action.
 */
package org.allatra.legislativecoverage.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.squareup.otto.Bus;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.networking.KETService;

import retrofit.Response;

/**
 * Fetch the branding/configuration information from the server. Return the result via a ConfigResultMessage on the bus.
 */
public class GetConfigTask extends AsyncTask<Void, Void, ConfigResult> {

	private static final String TAG = "GetConfigTask";

	private KETService service;
	private Bus bus;

	public GetConfigTask(KETService service, Bus bus) {
		this.service = service;
		this.bus = bus;
	}

	@Override
	protected ConfigResult doInBackground(Void... voids) {
		try {
			Response<ConfigResult> response = service.getConfig().execute();
			if (response.isSuccess()) {
				return response.body();
			} else {
				Log.e(TAG, "Error fetching config: " + response.message());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPostExecute(ConfigResult result) {
		// Posted even on failure; a null result tells subscribers the config could not be fetched.
		bus.post(new ConfigResultMessage(result));
		Bundle logParams = new Bundle();
		logParams.putString("action", "config_fetch");
		if (result != null) {
			KETApplication.logEvent("ConfigLoadSucceeded", logParams);
		} else {
			KETApplication.logEvent("NetworkError", logParams);
		}
	}

    public static class ConfigResultMessage {
        @Nullable private ConfigResult result;

        public ConfigResultMessage(@Nullable ConfigResult result) {
            this.result = result;
        }

        @Nullable public ConfigResult getResult() {
            return result;
        }
    }
}
