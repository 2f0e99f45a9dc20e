/*
 * Persists the logged-in user's token, uid and name, plus the saved account credentials, as
 * strings in the SDK preferences on GameSDkConstant.mContext. Missing keys read back as empty
 * strings, and clearLogin writes a default LoginBean, which blanks all three login values.
 */
package com.galravex.gamesdk.sp

import com.galravex.gamesdk.dialog.SPUtils
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.utils.GameSDkConstant

private fun get(key: String) = SPUtils.get(GameSDkConstant.mContext, key, "").toString()
private fun put(key: String, value: String) = SPUtils.put(GameSDkConstant.mContext, key, value)

object LoginSp {
    fun getToken() = get("token")
    fun setToken(token: String) = put("token", token)
    fun getUid() = get("uid")
    fun setUid(uid: String) = put("uid", uid)
    fun getUserName() = get("user_name")
    fun setUserName(name: String) = put("user_name", name)

    fun setLogin(data: LoginBean) {
        setToken(data.token)
        setUid(data.uid)
        setUserName(data.username)
    }

    fun clearLogin() = setLogin(LoginBean())
}

object AccountSp {
    fun getAccount() = get("account")
    fun getPassword() = get("password")

    fun setAccount(account: String, password: String) {
        put("account", account)
        put("password", password)
    }
}
