package com.galravex.gamesdk.utils

import android.app.Activity
import android.content.Context
import com.galravex.gamesdk.ui.logoutput.LogBean

// 各统计、广告平台的 SDK 是不随包提供的广告服务：这里每个调用只把事件记入 SDK 日志
private fun track(event: String, vararg args: Any?) {
    GameSDkConstant.mLogList.add(LogBean(event + args.toList(), System.currentTimeMillis()))
}

object UMConfigUtil {
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("UM init", key, channel)
    fun setRegister(uid: String) = track("UM register", uid)
    fun setLogin(uid: String) = track("UM login", uid)
    fun setCreateRole(roleName: String) = track("UM createRole", roleName)
    fun setFinishPayment(uid: String, order: String, propsName: String, price: Int) = track("UM pay", uid, order, propsName, price)
}

object DouYingConfig {
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("DY init", key, channel)
    fun onResume(context: Context) = track("DY resume")
    fun onPause(context: Context) = track("DY pause")
    fun setUserUniqueID() = track("DY userId")
    fun onRegister(method: String, isSuccess: Boolean) = track("DY register", method, isSuccess)
    fun getDyConfig() = track("DY login")
    fun setPurchase(type: String, name: String, id: String, num: Int, channel: String, currency: String, isSuccess: Boolean, amount: Int) =
        track("DY pay", type, name, id, num, channel, currency, isSuccess, amount)
}

object KuaiShouConfig {
    fun instance() = this
    fun onResume(activity: Activity) = track("KS resume")
    fun onPause(activity: Activity?) = track("KS pause")
    fun onRegister() = track("KS register")
    fun onGameCreateRole(roleName: String) = track("KS createRole", roleName)
    fun onGamePay(amount: Double) = track("KS pay", amount)
}

object GDTConfig {
    fun instance() = this
    fun logAction() = track("GDT start")
    fun setRegister() = track("GDT register")
    fun setLogin() = track("GDT login")
    fun setCreateRole(roleName: String) = track("GDT createRole", roleName)
    fun onPurchase(order: String, price: Int) = track("GDT pay", order, price)
}

object TrackingConfig {
    fun instance() = this
    fun exitSdk() = track("Tracking exit")
}
