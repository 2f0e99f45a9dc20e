/*
 * Password reset flow. VerifitionActivity sends the typed code with the mobile number from its
 * intent and, on success, passes the returned tmpToken to GameSDkConstant.callbackSetSuccess.
 * SetNewPasswordActivity posts the new password with the tmpToken from its intent and closes after
 * a success toast.
 */
package com.galravex.gamesdk.ui.forgetpssword

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.utils.*

class VerifitionActivity : BaseActivity() {
    override fun initView() {
        val mobile = intent.getStringExtra("mobile").orEmpty()
        form("验证码已发送至 $mobile", listOf("请输入验证码"), "下一步" to { (code) ->
            BaseHttpRequest("sdk/verify_code").send(mapOf("mobile" to mobile, "code" to code)) {
                finish()
                GameSDkConstant.callbackSetSuccess(200, it["tmpToken"]!!)
            }
        })
    }
}

class SetNewPasswordActivity : BaseActivity() {
    override fun initView() = form("设置新密码", listOf("请输入新密码"), "确定" to { (password) ->
        BaseHttpRequest("sdk/reset_password").send(mapOf("tmpToken" to intent.getStringExtra("tmpToken").orEmpty(), "password" to password)) {
            toast("密码修改成功，请重新登录")
            finish()
        }
    })
}
