// Stand-in for the payment plugin: no payment channel is here, so it answers unpaid unless a test's own call
// sets paid; then, as the provider's server would, it calls the order's notify path before it answers paid.
package com.ipaynow.plugin.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import kotlin.concurrent.thread

class IpaynowPlugin {
    fun interface ReceivePayResult {
        fun onIpaynowTransResult(code: String, msg: String)
    }

    private var receiver: ReceivePayResult? = null

    fun init(context: Context) = this

    fun onActivityDestroy() {
        receiver = null
    }

    fun setCallResultReceiver(receiver: ReceivePayResult) = apply { this.receiver = receiver }

    fun pay(params: String) {
        val json = JSONObject(params)
        val r = receiver
        thread {
            val ok = paid && runCatching {
                val form = FormBody.Builder().add("order", json.getString("order")).build()
                OkHttpClient().newCall(Request.Builder().url(json.getString("notify_url")).post(form).build()).execute().use { it.isSuccessful }
            }.getOrDefault(false)
            Handler(Looper.getMainLooper()).post { r?.onIpaynowTransResult(if (ok) "00" else "02", if (ok) "支付成功" else "未支付") }
        }
    }

    companion object {
        private val instance = IpaynowPlugin()
        var paid = false
        fun getInstance() = instance
    }
}
