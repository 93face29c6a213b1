package org.allatra.legislativecoverage.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A message from the config, shown once for each uid.
 */
@Parcelize
data class CustomMessage(
    val uid: String,
    val message: String
) : Parcelable
