package com.galravex.gamesdk.widget.floatview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.*
import com.galravex.gamesdk.utils.GameSDkConstant

//悬浮球：蓝底白字的“账号”，点击打开账号中心
class FloatPopup(private val context: Context) : PopupWindow(TextView(context).apply {
    text = "账号"
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.BLUE)
    setPadding(24, 24, 24, 24)
    setOnClickListener { GameSDkConstant.gameAccount(context as Activity) }
}, -2, -2) {
    fun show() = showAtLocation((context as Activity).window.decorView, Gravity.START, 0, 0)
    fun release() = dismiss()

    companion object {
        private var mContext: Context? = null
        private var mInstance: FloatPopup? = null

        fun setContext(activity: Activity) {
            if (activity != mContext) mInstance = mInstance?.dismiss().let { null }
            mContext = activity
        }

        fun getInstance() = mInstance ?: FloatPopup(mContext ?: GameSDkConstant.mContext).also { mInstance = it }
    }
}
