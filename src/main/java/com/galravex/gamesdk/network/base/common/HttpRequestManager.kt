/*
 * Sends every SDK request as an asynchronous form POST on one shared OkHttp client. init must set
 * the root URL and headers first, because paths are appended to rootUrl as given. The callback
 * runs on an OkHttp worker thread and gets the body string, or null on a network failure.
 */
package com.galravex.gamesdk.network.base.common

import java.io.IOException
import okhttp3.*
import okhttp3.Headers.Companion.toHeaders

object HttpRequestManager {
    private val client = OkHttpClient()
    private var rootUrl = ""
    private var headers = emptyMap<String, String>()

    fun init(rootUrl: String, headers: Map<String, String>) {
        this.rootUrl = rootUrl
        this.headers = headers
    }

    fun post(path: String, params: Map<String, String>, callback: (String?) -> Unit) {
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        client.newCall(Request.Builder().url(rootUrl + path).headers(headers.toHeaders()).post(form).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(null)
            override fun onResponse(call: Call, response: Response) = callback(response.use { it.body?.string() })
        })
    }
}
