package com.galravex.gamesdk.utils

import android.app.Activity
import android.content.Context
import com.galravex.gamesdk.ui.logoutput.LogBean

// 各统计、广告平台的 SDK 是不随包提供的广告服务：这里的每个调用只把事件记入 SDK 日志（mLogList）
private fun track(event: String, vararg args: Any?) {
    GameSDkConstant.mLogList.add(LogBean(event + args.joinToString(",", "(", ")"), System.currentTimeMillis()))
}

object UMConfigUtil {
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("友盟初始化", key, channel)
    fun setRegister(uid: String) = track("友盟注册", uid)
    fun setLogin(uid: String) = track("友盟登录", uid)
    fun setCreateRole(roleName: String) = track("友盟创角", roleName)
    fun setFinishPayment(uid: String, order: String, propsName: String, price: Int) =
        track("友盟支付", uid, order, propsName, price)
}

object DouYingConfig {
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("巨量初始化", key, channel)
    fun onResume(context: Context) = track("巨量onResume")
    fun onPause(context: Context) = track("巨量onPause")
    fun setUserUniqueID() = track("巨量用户ID")
    fun onRegister(method: String, isSuccess: Boolean) = track("巨量注册", method, isSuccess)
    fun getDyConfig() = track("巨量登录")
    fun setPurchase(
        type: String, name: String, id: String, num: Int, channel: String,
        currency: String, isSuccess: Boolean, amount: Int
    ) = track("巨量支付", type, name, id, num, channel, currency, isSuccess, amount)
}

object KuaiShouConfig {
    fun instance() = this
    fun onResume(activity: Activity) = track("快手onResume")
    fun onPause(activity: Activity?) = track("快手onPause")
    fun onRegister() = track("快手注册")
    fun onGameCreateRole(roleName: String) = track("快手创角", roleName)
    fun onGamePay(amount: Double) = track("快手支付", amount)
}

object GDTConfig {
    fun instance() = this
    fun logAction() = track("广点通启动")
    fun setRegister() = track("广点通注册")
    fun setLogin() = track("广点通登录")
    fun setCreateRole(roleName: String) = track("广点通创角", roleName)
    fun onPurchase(order: String, price: Int) = track("广点通支付", order, price)
}

object TrackingConfig {
    fun instance() = this
    fun exitSdk() = track("热云退出")
}
