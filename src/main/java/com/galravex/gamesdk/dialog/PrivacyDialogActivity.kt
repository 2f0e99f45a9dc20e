package com.galravex.gamesdk.dialog

import android.os.Bundle
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.utils.GameSDkConstant

class PrivacyDialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(false)
        form(
            "请阅读并同意以下协议后开始游戏：\n用户协议：${HttpConstant.protocol}\n隐私政策：${HttpConstant.SDK_USER_PRIVACY}" +
                "\n注册协议：${HttpConstant.SDK_RESIGN_PRIVACY}\n儿童隐私保护：${HttpConstant.SDK_CHILDREN_PRIVACY}" +
                "\n第三方共享清单：${HttpConstant.SDK_SHARE_LIST}", emptyList(),
            "同意" to {
                SPUtils.put(this, "isFirstPrivacy", "1")
                finish()
                GameSDkConstant.initDeviceParameter()
            },
            "不同意" to {
                finish()
                GameSDkConstant.callbackInitError(-1)
            })
    }
}
