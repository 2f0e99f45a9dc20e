// Stand-in for the carrier one-click sign-in SDK: there is no SIM here, so the number prefetch fails unless a
// test's own call gives mobileNumber; onePass then hands an access code that carries that number.
package com.netease.nis.quicklogin

import android.content.Context
import android.util.Base64

class UnifyUiConfig(val dialogMode: Boolean)

interface QuickLoginPreMobileListener {
    fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String)
    fun onGetMobileNumberError(YDToken: String, msg: String)
}

interface QuickLoginTokenListener {
    fun onGetTokenSuccess(YDToken: String, accessCode: String)
    fun onGetTokenError(YDToken: String, msg: String)
}

class QuickLogin(private val businessId: String) {
    fun setDebugMode(debug: Boolean) {}
    fun setUnifyUiConfig(config: UnifyUiConfig) {}

    fun prefetchMobileNumber(listener: QuickLoginPreMobileListener) {
        val number = mobileNumber ?: return listener.onGetMobileNumberError(businessId, "未检测到SIM卡")
        listener.onGetMobileNumberSuccess(businessId, number.replaceRange(3, 7, "****"))
    }

    fun onePass(listener: QuickLoginTokenListener) {
        val number = mobileNumber ?: return listener.onGetTokenError(businessId, "未检测到SIM卡")
        listener.onGetTokenSuccess(businessId, Base64.encodeToString(number.toByteArray(), Base64.NO_WRAP))
    }

    companion object {
        var mobileNumber: String? = null
        fun getInstance(context: Context, businessId: String) = QuickLogin(businessId)
    }
}
