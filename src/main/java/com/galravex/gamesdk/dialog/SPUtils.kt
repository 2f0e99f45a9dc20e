/*
 * Wraps the private game_sdk preferences file for string values. get falls back to the default
 * when the key is absent, and put writes asynchronously through apply.
 */
package com.galravex.gamesdk.dialog

import android.content.Context

object SPUtils {
    private fun sp(context: Context) = context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: String): Any = sp(context).getString(key, default) ?: default

    fun put(context: Context, key: String, value: String) = sp(context).edit().putString(key, value).apply()
}
