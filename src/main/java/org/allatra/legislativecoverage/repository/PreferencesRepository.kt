/*
 * Stores one ConfigResult in SharedPreferences as Gson JSON under a single key and reads it back,
 * so getConfig only works after a saveConfig.
 */
package org.allatra.legislativecoverage.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Inject
import org.allatra.legislativecoverage.model.ConfigResult

class PreferencesRepository @Inject constructor(private val sharedPreferences: SharedPreferences) {

    fun saveConfig(config: ConfigResult) {
        val editor = sharedPreferences.edit()
        editor.putString(KEY_CONFIG, Gson().toJson(config))
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply()
    }

    fun getConfig(): ConfigResult {
        val configJson = sharedPreferences.getString(KEY_CONFIG, null)
            ?: throw Exception("Config not found")
        return Gson().fromJson(configJson, ConfigResult::class.java)
    }

    companion object {
        const val KEY_CONFIG = "config"
    }
}
