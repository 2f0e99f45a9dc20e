// Stand-in for the payment plugin: unpaid unless a test's own call sets paid, then it notifies the server.
package com.ipaynow.plugin.api

import android.content.Context
import android.os.*
import okhttp3.*
import org.json.JSONObject
import kotlin.concurrent.thread

class IpaynowPlugin {
    private var receiver: ((String) -> Unit)? = null

    fun init(context: Context) = this
    fun onActivityDestroy() { receiver = null }
    fun setCallResultReceiver(receiver: (String) -> Unit) = apply { this.receiver = receiver }

    fun pay(params: String) = JSONObject(params).let { json ->
        val receiver = receiver
        thread {
            val form = FormBody.Builder().add("order", json.getString("order")).build()
            // Unlike the real plugin, the app itself posts the order to notify_url here, and only
            // when paid is set.
            val paid = paid && runCatching { OkHttpClient().newCall(Request.Builder().url(json.getString("notify_url")).post(form).build()).execute().close() }.isSuccess
            Handler(Looper.getMainLooper()).post { receiver?.invoke(if (paid) "00" else "02") }
        }
    }

    companion object {
        private val instance = IpaynowPlugin()
        var paid = false
        fun getInstance() = instance
    }
}
