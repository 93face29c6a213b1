package org.allatra.legislativecoverage.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A past session: its name and the URL of its details feed.
 */
@Parcelize
data class PageSpec(
    val page: String?,
    val url: String?
) : Parcelable
