package org.allatra.legislativecoverage.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A live stream; feed is its stream URL. The stream buttons are ordered by streamId.
 */
@Parcelize
data class LiveStream(
    @SerializedName("stream_id") val streamId: Int,
    val title: String?,
    val feed: String?,
    @SerializedName("share_url") val shareUrl: String?
) : Parcelable
