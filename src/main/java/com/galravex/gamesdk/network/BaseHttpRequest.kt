/*
 * Posts form data to a fixed endpoint path with the ids from HttpConstant merged in; caller params
 * are added last, so they win on a key clash. The body comes back on the main looper to whichever
 * callback was set beforehand.
 */
package com.galravex.gamesdk.network

import android.os.*
import com.galravex.gamesdk.network.base.common.HttpRequestManager
import com.galravex.gamesdk.network.bean.ResponseBean
import com.google.gson.Gson
import java.lang.reflect.*

open class BaseHttpRequest(private val path: String) {
    private var callback: Callback<*>? = null

    fun setCallback(callback: Callback<*>) {
        this.callback = callback
    }

    fun sendPostRequest(params: Map<String, String> = emptyMap()) = HttpRequestManager.post(
        path, HttpConstant.run {
            mapOf("game_id" to SDK_GAME_ID, "app_id" to SDK_APPID, "promote_id" to SDK_PROMOTE_ID, "channel_id" to SDK_CHANNEL_ID, "device_id" to SDK_DEVICE_ID)
        } + params
    ) { Handler(Looper.getMainLooper()).post { callback?.handle(it) } }

    abstract class Callback<T> {
        abstract fun onRequestSuccess(data: T)
        abstract fun onRequestDefeat(data: ResponseBean<*>)

        internal fun handle(body: String?) {
            var type: Type = javaClass.genericSuperclass
            // Walks up the superclasses until Callback<T> appears, so T is found even through
            // MapCallback.
            while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
            // A missing or unparseable body yields a default bean with code -1, which is routed to
            // onRequestDefeat.
            val bean = runCatching { Gson().fromJson<ResponseBean<*>>(body, type.actualTypeArguments[0]) }.getOrNull() ?: ResponseBean<Any>()
            if (bean.code == 200) onRequestSuccess(bean as T) else onRequestDefeat(bean)
        }
    }
}
