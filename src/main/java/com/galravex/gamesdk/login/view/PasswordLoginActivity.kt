package com.galravex.gamesdk.login.view

import android.content.Intent
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.request.FindAccountRequest
import com.galravex.gamesdk.login.request.LoginRequest
import com.galravex.gamesdk.login.request.TokenLoginRequest
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.sp.AccountSp
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.utils.GameSDkConstant
import com.galravex.gamesdk.utils.LoginResultCallback
import com.galravex.gamesdk.utils.toast

class PasswordLoginActivity : BaseActivity() {
    override fun initView() = form("账号密码登录", listOf("请输入账号", "请输入密码"), "登录" to { (account, password) ->
        if (account.isEmpty() || password.isEmpty()) toast("账号或密码不能为空")
        else LoginRequest().apply {
            setCallback(object : LoginResultCallback(this@PasswordLoginActivity) {
                override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
                    AccountSp.setAccount(account, password)
                    finish()
                    super.onRequestSuccess(data)
                }
            })
            sendPostRequest(mapOf("account" to account, "password" to password))
        }
    }, "忘记密码" to { (account) ->
        if (account.isEmpty()) toast("请输入账号")
        else FindAccountRequest().apply {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<ChangePhoneBean>>() {
                override fun onRequestSuccess(data: ResponseBean<ChangePhoneBean>) = GameSDkConstant.callbackChangeSuccess(data.getData())
                override fun onRequestDefeat(data: ResponseBean<*>) = GameSDkConstant.callbackChangeError(data.code, data.msg)
            })
            sendPostRequest(mapOf("account" to account))
        }
    })
}

class AutoLoginActivity : BaseActivity() {
    override fun initView() {
        form("正在自动登录…", emptyList())
        TokenLoginRequest().apply {
            setCallback(object : LoginResultCallback(this@AutoLoginActivity) {
                override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
                    finish()
                    super.onRequestSuccess(data)
                    GameSDkConstant.refreshTokenCallback?.refreshToken(data.getData().token)
                }

                override fun onRequestDefeat(data: ResponseBean<*>) {
                    super.onRequestDefeat(data)
                    startActivity(Intent(this@AutoLoginActivity, PasswordLoginActivity::class.java))
                    finish()
                }
            })
            sendPostRequest(mapOf("token" to LoginSp.getToken()))
        }
    }
}
