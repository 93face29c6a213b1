/*
 * Gson-mapped archive episode, made Parcelable so it can be passed between components. Its
 * segmentsAsArchiveItem property turns each segment into a standalone item.
 */
package org.allatra.legislativecoverage.model

import android.os.Parcelable
import android.util.Base64
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.net.URLEncoder
import java.util.Date

@Parcelize
data class ArchiveItem(
    val title: String?,
    val premiere: Date?,
    val description: String?,
    @SerializedName("episode_id") val episodeId: Int?,
    val runtime: String?,
    val segments: List<Segment> = listOf(),
) : Parcelable {
    val segmentsAsArchiveItem: List<ArchiveItem>
        get() {
            // Each item keeps the parent's premiere and runtime, drops the description, and holds
            // only its own segment. Its episodeId is the negated segment number, so segment 3
            // gives -3 and a null number gives 0.
            return segments.map { segment ->
                ArchiveItem(
                    segment.title,
                    premiere,
                    null,
                    -(segment.segmentNumber ?: 0),
                    runtime,
                    listOf(segment)
                )
            }
        }

    @Parcelize
    data class Segment(
        val title: String?,
        @SerializedName("segment_number") val segmentNumber: Int?,
        @SerializedName("stream_url") val streamUrl: String?,
        @SerializedName("share_url") val shareUrl: String?
    ) : Parcelable {
        val encodedStreamUrl: String?
            get() {
                try {
                    // Encodes the URL bytes as Base64 without line breaks, then URL-encodes the
                    // result so "+", "/" and "=" are safe. For example, "a" becomes "YQ==" and
                    // then "YQ%3D%3D". The result is null when streamUrl is null or any step
                    // throws.
                    return streamUrl?.toByteArray()?.let { bytes ->
                        URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8")
                    }
                } catch (_: Exception) {
                    return null
                }
            }
    }
}
