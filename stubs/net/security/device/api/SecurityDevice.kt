// Stand-in for the anti-cheat device-security SDK: it keeps the app key and makes a device session from it.
package net.security.device.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class SecurityDevice {
    val version = "stand-in-1.0"
    private var appKey = ""

    fun asc(activity: Activity) {}

    fun init(context: Context, appKey: String, listener: ((Int) -> Unit)?) {
        this.appKey = appKey
        listener?.invoke(0)
    }

    fun getSession() = if (appKey == "") "" else appKey + ":" + UUID.randomUUID()

    companion object {
        private val instance = SecurityDevice()
        fun getInstance() = instance
    }
}
