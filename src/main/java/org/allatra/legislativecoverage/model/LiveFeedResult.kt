package org.allatra.legislativecoverage.model

import com.google.gson.annotations.SerializedName

/**
 * The live feed: the streams by key, the schedule items live now and the upcoming ones.
 */
data class LiveFeedResult(
    @SerializedName("streams") val allStreams: Map<String, LiveStream>,
    val live: List<LiveFeedItem>?,
    val upcoming: List<LiveFeedItem>?
)
