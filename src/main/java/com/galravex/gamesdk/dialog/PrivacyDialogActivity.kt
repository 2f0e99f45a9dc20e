package com.galravex.gamesdk.dialog

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.utils.GameSDkConstant

class PrivacyDialogActivity : BaseActivity() {
    override fun initView() {
        val links = HttpConstant.run { listOf(protocol, SDK_USER_PRIVACY, SDK_RESIGN_PRIVACY, SDK_CHILDREN_PRIVACY, SDK_SHARE_LIST) }
        form("请阅读并同意以下协议：\n" + links.filter { it != "" }.joinToString("\n"), emptyList(), "同意" to {
            SPUtils.put(this, "isFirstPrivacy", "1")
            finish()
            GameSDkConstant.initDeviceParameter()
        }, "不同意" to {
            finish()
            GameSDkConstant.callbackInitError(-1)
        })
    }
}
