/*
 * Holds a process-wide login flag and builds a default one-click login UI config.
 */
package com.galravex.gamesdk.login

import android.content.Context
import com.netease.nis.quicklogin.UnifyUiConfig

object LoginConstants {
    var isLogin = false
}

object QuickLoginUiConfig {
    fun getDialogUiConfig(context: Context) = UnifyUiConfig()
}
