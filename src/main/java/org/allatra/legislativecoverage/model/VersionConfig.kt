package org.allatra.legislativecoverage.model

/**
 * One platform's entry in the config's versions, e.g. "1.5.0" and "1.8.0".
 */
data class VersionConfig(
    val minSupportedVersion: String,
    val currentVersion: String
)
