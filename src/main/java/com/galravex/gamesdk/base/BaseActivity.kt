package com.galravex.gamesdk.base

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.utils.MapCallback
import com.galravex.gamesdk.utils.toast

open class BaseActivity : Activity() {
    companion object {
        private val activityList = ArrayList<Activity>()

        fun clearAllActivity() {
            activityList.toList().forEach { it.finish() }
            activityList.clear()
        }
    }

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

    // 表单页面：一行文字，每个提示一个输入框，每个操作一个按钮（点击时拿到各输入框的内容）
    fun form(text: String, hints: List<String>, vararg actions: Pair<String, (List<String>) -> Unit>) {
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        mText = TextView(this).apply { this.text = text }
        layout.addView(mText)
        val edits = hints.map { EditText(this).apply { hint = it }.also(layout::addView) }
        actions.forEach { (name, action) ->
            layout.addView(Button(this).apply {
                this.text = name
                setOnClickListener { action(edits.map { it.text.toString().trim() }) }
            })
        }
        setContentView(layout)
    }

    // 页面请求：成功交给 success，失败提示服务器返回的信息
    fun BaseHttpRequest.send(params: Map<String, String>, success: (ResponseBean<Map<String, String>>) -> Unit) {
        setCallback(object : MapCallback() {
            override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) = success(data)
            override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
        })
        sendPostRequest(params)
    }
}
