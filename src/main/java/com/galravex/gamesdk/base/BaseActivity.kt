/*
 * Shared base for the SDK screens: each instance joins a static list on create and leaves it on
 * destroy, and onCreate calls the initView hook last. Subclasses build a vertical layout of a
 * label, text fields and buttons with form, and fire requests through the send extension.
 */
package com.galravex.gamesdk.base

import android.app.Activity
import android.os.Bundle
import android.widget.*
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.utils.*

open class BaseActivity : Activity() {
    companion object {
        private val activityList = ArrayList<Activity>()

        /**
         * Finishes a snapshot copy, so entries removed from the list meanwhile cannot disturb the
         * loop.
         */
        fun clearAllActivity() = activityList.toList().forEach { it.finish() }
    }

    // Set by form; reading it before form has run throws UninitializedPropertyAccessException.
    lateinit var mText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityList.add(this)
        initView()
    }

    open fun initView() {}

    override fun onDestroy() {
        activityList.remove(this)
        super.onDestroy()
    }

    // Each button passes the trimmed text of every field, in hint order, to its action, and mText
    // keeps the label so callers can change it later.
    fun form(text: String, hints: List<String>, vararg actions: Pair<String, (List<String>) -> Unit>) = setContentView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        mText = TextView(context).also(::addView)
        mText.text = text
        val edits = hints.map { EditText(context).apply { hint = it }.also(::addView) }
        for ((name, action) in actions) addView(Button(context).apply {
            this.text = name
            setOnClickListener { action(edits.map { it.text.toString().trim() }) }
        })
    })

    // Failures toast the server message unless defeat is given; success receives the response's
    // data map.
    fun BaseHttpRequest.send(params: Map<String, String>, defeat: (ResponseBean<*>) -> Unit = { toast(it.msg) }, success: (Map<String, String>) -> Unit) {
        setCallback(object : MapCallback() {
            override fun onRequestSuccess(data: MapResponse) = success(data.getData())
            override fun onRequestDefeat(data: ResponseBean<*>) = defeat(data)
        })
        sendPostRequest(params)
    }
}
