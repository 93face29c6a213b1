package org.allatra.legislativecoverage.networking;

import java.util.List;

import org.allatra.legislativecoverage.model.ArchiveItem;
import org.allatra.legislativecoverage.model.ArchiveResult;
import org.allatra.legislativecoverage.model.ConfigResult;
import org.allatra.legislativecoverage.model.LiveFeedResult;
import org.allatra.legislativecoverage.model.PageSpec;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Url;

/**
 * Retrofit service for the KET APIs.
 */
public interface KETService {

	// Main app config info
	@GET("config")
	Call<ConfigResult> getConfig();

	// actual legislative archive feeds
	@GET("feed.LEGUPDATE.json")
	Call<ArchiveResult> archivedUpdate();
	@GET("feed.KCOMM.json")
	Call<ArchiveResult> archivedComments();
	@GET("feed.KKYTO.json")
	Call<ArchiveResult> archivedKentuckyTonight();

	// live streaming data
	@GET
	Call<LiveFeedResult> liveFeed(@Url String url);

	// archived coverage feed
	@GET
	Call<List<PageSpec>> archivedCoverage(@Url String url);

	// archived coverage details feed
	@GET
	Call<List<ArchiveItem>> coverageDetails(@Url String url);

}
