package org.allatra.legislativecoverage.model

/**
 * Texts from the config. customMessage is absent when there is none to show.
 */
data class Messages(
    val upgradeMessage: String,
    val forceUpgradeMessage: String,
    val customMessage: CustomMessage?
)
