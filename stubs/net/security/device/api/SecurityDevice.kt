// Stand-in for the anti-cheat SDK: makes device sessions from its app key.
package net.security.device.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class SecurityDevice {
    val version = "stand-in-1.0"
    private var appKey = ""

    fun asc(activity: Activity) {}
    fun init(context: Context, appKey: String, listener: Any?) { this.appKey = appKey }
    fun getSession() = if (appKey == "") "" else "$appKey:${UUID.randomUUID()}"

    companion object {
        private val instance = SecurityDevice()
        fun getInstance() = instance
    }
}
