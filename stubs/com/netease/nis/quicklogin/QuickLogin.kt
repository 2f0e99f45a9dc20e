// Stand-in for the one-click sign-in SDK: no SIM here unless a test's own call sets mobileNumber.
package com.netease.nis.quicklogin

import android.content.Context
import android.util.Base64

class UnifyUiConfig

interface QuickLoginPreMobileListener {
    fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String)
    fun onGetMobileNumberError(YDToken: String, msg: String)
}

class QuickLogin(private val businessId: String) {
    fun setDebugMode(debug: Boolean) {}
    fun setUnifyUiConfig(config: UnifyUiConfig) {}

    /**
     * Answers at once on the calling thread, whereas the real SDK first queries the carrier over
     * the network.
     */
    fun prefetchMobileNumber(listener: QuickLoginPreMobileListener) =
        mobileNumber?.let { listener.onGetMobileNumberSuccess(businessId, it) } ?: listener.onGetMobileNumberError(businessId, "无SIM卡")

    fun onePass(onToken: (YDToken: String, accessCode: String) -> Unit) = onToken(businessId, Base64.encodeToString(mobileNumber!!.toByteArray(), Base64.NO_WRAP))

    companion object {
        var mobileNumber: String? = null
        fun getInstance(context: Context, businessId: String) = QuickLogin(businessId)
    }
}
