package com.galravex.gamesdk.utils

import android.app.Activity
import android.content.Intent
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.request.OneClickLoginRequest
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.logoutput.LogBean
import com.galravex.gamesdk.ui.pay.bean.PayDataReportingBean
import com.netease.nis.quicklogin.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.QuickLoginTokenListener
import net.security.device.api.SecurityDevice

class PayStatusRequest : BaseHttpRequest("sdk/pay_status")

class AntiRequest : BaseHttpRequest("sdk/anti")

abstract class MapCallback : BaseHttpRequest.Callback<ResponseBean<Map<String, String>>>()

class InitSdkCallback : MapCallback() {
    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
        HttpConstant.SDK_IS_BAG = data.getData()["is_bag"]!!
        GameSDkConstant.callbackInitSuccess()
    }

    override fun onRequestDefeat(data: ResponseBean<*>) = GameSDkConstant.callbackInitError(data.code)
}

class LoginCallback(private val activity: Activity) : MapCallback() {
    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
        HttpConstant.YIDUN_KEY = data.getData()["yidun_key"].orEmpty()
        GameSDkConstant.yidunkey = HttpConstant.YIDUN_KEY
        GameSDkConstant.yiDunLogin(activity, HttpConstant.YIDUN_KEY)
    }

    override fun onRequestDefeat(data: ResponseBean<*>) = GameSDkConstant.callbackLoginDefeat(data.code, data.msg)
}

// 各登录接口共用：成功保存登录信息并走登录成功回调，失败提示并走登录失败回调
open class LoginResultCallback(private val activity: Activity) : BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
    override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
        LoginSp.setLogin(data.getData())
        GameSDkConstant.callbackLoginSuccess(data.getData())
    }

    override fun onRequestDefeat(data: ResponseBean<*>) {
        activity.toast(data.msg)
        GameSDkConstant.callbackLoginDefeat(data.code, data.msg)
    }
}

class YiDunLoginCallback(private val activity: Activity) : QuickLoginPreMobileListener, QuickLoginTokenListener {
    override fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String) {
        GameSDkConstant.prefetchResult = true
        HttpConstant.quickLogin.onePass(this)
    }

    override fun onGetMobileNumberError(YDToken: String, msg: String) {
        GameSDkConstant.prefetchResult = false
        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
    }

    override fun onGetTokenSuccess(YDToken: String, accessCode: String) = OneClickLoginRequest().run {
        setCallback(LoginResultCallback(activity))
        sendPostRequest(mapOf("token" to YDToken, "access_token" to accessCode))
    }

    override fun onGetTokenError(YDToken: String, msg: String) = GameSDkConstant.callbackLoginDefeat(-1, msg)
}

class UpdateGameIdCallback : MapCallback() {
    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) = log("变更游戏成功：" + HttpConstant.SDK_GAME_ID)
    override fun onRequestDefeat(data: ResponseBean<*>) = log("变更游戏失败：" + data.msg)
    private fun log(msg: String) {
        GameSDkConstant.mLogList.add(LogBean(msg, System.currentTimeMillis()))
    }
}

class CheckOrderPayStatusCallback(private val payBean: PayDataReportingBean, private val reportBean: PayDataReportingBean) : MapCallback() {
    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
        if (data.getData()["status"] != "1") return onRequestDefeat(data)
        if (GameSDkConstant.mIsCallBack) GameSDkConstant.pauSuccessCallback()
        if (!GameSDkConstant.payDao.isReported(payBean.getOrder())) {//每个订单只上报一次
            GameSDkConstant.payDao.insert(payBean.getOrder())
            GameSDkConstant.sendDataEscalation(reportBean)
        }
    }

    override fun onRequestDefeat(data: ResponseBean<*>) {//未支付：隔一秒再查，最多查三次
        if (GameSDkConstant.checkOrderNum < 3) GameSDkConstant.mHanlder.sendEmptyMessageDelayed(0, 1000)
        else if (GameSDkConstant.mIsCallBack) GameSDkConstant.pauErrorCallback()
    }
}

class AntiPlugInThread(private val roleId: String, private val roleName: String, private val serviceId: String, private val gameId: String) : Thread() {
    override fun run() = AntiRequest().sendPostRequest(
        mapOf("role_id" to roleId, "role_name" to roleName, "server_id" to serviceId, "game_id" to gameId, "session" to SecurityDevice.getInstance().getSession())
    )
}
