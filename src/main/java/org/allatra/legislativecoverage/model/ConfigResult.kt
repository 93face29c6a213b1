/*
 * Gson-mapped app configuration holding the live and archive feed values, version settings keyed
 * by string, and messages.
 */
package org.allatra.legislativecoverage.model

import com.google.gson.annotations.SerializedName

data class ConfigResult(
    @SerializedName("liveFeed") val liveFeed: String,
    @SerializedName("archiveFeed") val archiveFeed: String,
    val versions: Map<String, VersionConfig>,
    val messages: Messages
)
