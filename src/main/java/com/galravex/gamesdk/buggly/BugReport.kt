/*
 * Installs a crash hook that adds each uncaught exception to the SDK log list and then passes it
 * to whatever handler was installed before. DeviceInfo reads the IMEI and falls back to an empty
 * string when the telephony call throws.
 */
package com.galravex.gamesdk.buggly

import android.content.Context
import android.telephony.TelephonyManager
import com.galravex.gamesdk.ui.logoutput.LogBean
import com.galravex.gamesdk.utils.GameSDkConstant

object BugReport {
    fun register(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            GameSDkConstant.mLogList.add(LogBean("崩溃：$e", System.currentTimeMillis()))
            previous?.uncaughtException(thread, e)
        }
    }
}

class DeviceInfo(context: Context) {
    val imei = runCatching { (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId }.getOrNull().orEmpty()

    companion object {
        fun instance(context: Context) = DeviceInfo(context)
    }
}
