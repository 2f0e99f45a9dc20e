package com.galravex.gamesdk.base

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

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
    }

    override fun onDestroy() {
        activityList.remove(this)
        super.onDestroy()
    }

    // 表单页面：一行文字，每个提示一个输入框，每个操作一个按钮
    fun form(text: String, hints: List<String>, vararg actions: Pair<String, (List<String>) -> Unit>) {
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        mText = TextView(this).apply { this.text = text }
        layout.addView(mText)
        val edits = hints.map {
            EditText(this).apply {
                hint = it
                if ("密码" in it) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                layout.addView(this)
            }
        }
        actions.forEach { (name, action) ->
            layout.addView(Button(this).apply {
                this.text = name
                setOnClickListener { action(edits.map { it.text.toString().trim() }) }
            })
        }
        setContentView(layout)
    }
}
