/*
 * Real-name verification screen. A blank name or ID number is rejected locally; otherwise both are
 * posted with the login token, and on success the screen closes and reports the returned ageStatus
 * as an integer.
 */
package com.galravex.gamesdk.ui.realname

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.utils.*

class RealNameActivity : BaseActivity() {
    override fun initView() = form("实名认证", listOf("请输入真实姓名", "请输入身份证号"), "提交" to { (name, idCard) ->
        if (name.isEmpty() || idCard.isEmpty()) toast("姓名或身份证号不能为空")
        else BaseHttpRequest("sdk/real_name").send(mapOf("token" to LoginSp.getToken(), "real_name" to name, "id_card" to idCard)) {
            toast("实名认证成功")
            finish()
            GameSDkConstant.callbackIdentificationSuccess(it["ageStatus"]!!.toInt())
        }
    })
}
