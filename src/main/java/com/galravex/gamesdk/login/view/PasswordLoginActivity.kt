/*
 * Login screens. Password login saves the credentials only after the server accepts them, and the
 * forgot-password button looks the account up and reports the bound phone through the change
 * callbacks. AutoLoginActivity retries with the stored token and falls back to the password screen
 * when the token is rejected.
 */
package com.galravex.gamesdk.login.view

import android.content.Intent
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.request.*
import com.galravex.gamesdk.sp.*
import com.galravex.gamesdk.utils.*

class PasswordLoginActivity : BaseActivity() {
    // The lambda destructures the field values in hint order, account first and password second.
    override fun initView() = form("账号密码登录", listOf("请输入账号", "请输入密码"), "登录" to { (account, password) ->
        if (account.isEmpty() || password.isEmpty()) toast("账号或密码不能为空") else LoginRequest().run {
            setCallback(LoginResultCallback(this@PasswordLoginActivity) {
                AccountSp.setAccount(account, password)
                finish()
            })
            sendPostRequest(mapOf("account" to account, "password" to password))
        }
    }, "忘记密码" to { (account) ->
        FindAccountRequest().send(mapOf("account" to account), { GameSDkConstant.callbackChangeError(it.code, it.msg) }) {
            GameSDkConstant.callbackChangeSuccess(ChangePhoneBean(it["uid"], it["username"], it["mobile"]))
        }
    })
}

class AutoLoginActivity : BaseActivity() {
    override fun initView() {
        form("正在自动登录…", emptyList())
        TokenLoginRequest().run {
            // The first lambda runs on success and the second on rejection; the token handed to
            // refreshToken is read after LoginResultCallback has already stored the new one.
            setCallback(LoginResultCallback(this@AutoLoginActivity, {
                finish()
                GameSDkConstant.refreshTokenCallback?.refreshToken(LoginSp.getToken())
            }) {
                startActivity(Intent(this@AutoLoginActivity, PasswordLoginActivity::class.java))
                finish()
            })
            sendPostRequest(mapOf("token" to LoginSp.getToken()))
        }
    }
}
