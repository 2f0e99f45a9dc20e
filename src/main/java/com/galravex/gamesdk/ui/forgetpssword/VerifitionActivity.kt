package com.galravex.gamesdk.ui.forgetpssword

import android.os.Bundle
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.utils.GameSDkConstant
import com.galravex.gamesdk.utils.toast

class VerifyCodeRequest : BaseHttpRequest("sdk/verify_code")

class ResetPasswordRequest : BaseHttpRequest("sdk/reset_password")

class VerifitionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mobile = intent.getStringExtra("mobile") ?: ""
        form("验证码已发送至 $mobile", listOf("请输入验证码"), "下一步" to { (code) ->
            VerifyCodeRequest().apply {
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<Map<String, String>>>() {
                    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
                        finish()
                        GameSDkConstant.callbackSetSuccess(data.code, data.getData()["tmpToken"] ?: "")
                    }

                    override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
                })
                sendPostRequest(mapOf("mobile" to mobile, "code" to code))
            }
        })
    }
}

class SetNewPasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        form("设置新密码", listOf("请输入新密码"), "确定" to { (password) ->
            if (password.isEmpty()) {
                toast("密码不能为空")
            } else ResetPasswordRequest().apply {
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<Any>>() {
                    override fun onRequestSuccess(data: ResponseBean<Any>) {
                        toast("密码修改成功，请重新登录")
                        finish()
                    }

                    override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
                })
                sendPostRequest(mapOf("tmpToken" to intent.getStringExtra("tmpToken").orEmpty(), "password" to password))
            }
        })
    }
}
