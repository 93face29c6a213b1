/*
 * One live-feed schedule entry, read by Gson from snake_case keys; all fields are nullable, and it
 * is Parcelable.
 */
package org.allatra.legislativecoverage.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class LiveFeedItem(
    val title: String?,
    @SerializedName("start_time") val startTime: Date?,
    @SerializedName("stream_url") val streamUrl: String?,
    @SerializedName("share_url") val shareUrl: String?
) : Parcelable
