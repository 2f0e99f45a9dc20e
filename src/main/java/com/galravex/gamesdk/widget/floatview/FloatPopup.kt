/*
 * Floating account button: a blue text popup that opens the SDK account page when tapped. The
 * companion keeps one popup for the current activity and rebuilds it when setContext names a
 * different one. show posts to the decor view so the popup appears only after the window is
 * attached.
 */
package com.galravex.gamesdk.widget.floatview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.*
import com.galravex.gamesdk.utils.GameSDkConstant

class FloatPopup(private val context: Context) : PopupWindow(TextView(context).apply {
    text = "账号"
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.BLUE)
    setOnClickListener { GameSDkConstant.gameAccount(context as Activity) }
}, WRAP_CONTENT, WRAP_CONTENT) {
    fun show() = (context as Activity).window.decorView.run { post { showAtLocation(this, Gravity.START, 0, 0) } }
    fun release() = dismiss()

    companion object {
        private var mContext: Context? = null
        private var mInstance: FloatPopup? = null

        fun setContext(activity: Activity) { mContext = activity }

        fun getInstance() = mInstance?.takeIf { it.context == mContext } ?: FloatPopup(mContext ?: GameSDkConstant.mContext).also { mInstance = it }
    }
}
