package com.galravex.gamesdk.widget.floatview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView
import com.galravex.gamesdk.utils.GameSDkConstant

// 悬浮球：登录后浮在游戏界面左侧，点击打开账号中心
class FloatPopup private constructor(private val context: Context) : PopupWindow(TextView(context).apply {
    text = "账号"
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(33, 110, 220))
    setPadding(24, 24, 24, 24)
}, -2, -2) {
    init {
        contentView.setOnClickListener { GameSDkConstant.gameAccount(context as Activity) }
    }

    fun show() = showAtLocation((context as Activity).window.decorView, Gravity.START or Gravity.CENTER_VERTICAL, 0, 0)

    fun release() = dismiss()

    companion object {
        private var mContext: Context? = null
        private var mInstance: FloatPopup? = null

        fun setContext(activity: Activity) {
            if (activity != mContext) mInstance?.dismiss().also { mInstance = null }
            mContext = activity
        }

        fun getInstance() = mInstance ?: FloatPopup(mContext ?: GameSDkConstant.mContext).also { mInstance = it }
    }
}
