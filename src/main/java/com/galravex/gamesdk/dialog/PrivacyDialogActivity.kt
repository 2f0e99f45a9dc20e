/*
 * Privacy consent screen showing both policy texts. Agreeing stores the isFirstPrivacy flag and
 * continues device setup, and refusing reports an init error with code -1.
 */
package com.galravex.gamesdk.dialog

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.utils.GameSDkConstant

class PrivacyDialogActivity : BaseActivity() {
    override fun initView() {
        form("请阅读并同意《用户协议》${HttpConstant.protocol}\n《隐私政策》${HttpConstant.SDK_USER_PRIVACY}", emptyList(), "同意" to {
            SPUtils.put(this, "isFirstPrivacy", "1")
            finish()
            GameSDkConstant.initDeviceParameter()
        }, "不同意" to {
            finish()
            GameSDkConstant.callbackInitError(-1)
        })
    }
}
