/*
 * Helpers used across the SDK, plus the request callbacks that drive init, login and payment
 * checks. Context-dependent helpers fall back to GameSDkConstant.mContext when no context is
 * given. The analytics objects only append an entry to the shared log list through track. The
 * callback classes parse responses through BaseHttpRequest.Callback and then call into
 * GameSDkConstant, using its listeners, payDao and mHandler.
 */
package com.galravex.gamesdk.utils

import android.app.*
import android.content.*
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.widget.Toast
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.request.OneClickLoginRequest
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.*
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.logoutput.LogBean
import com.galravex.gamesdk.ui.pay.bean.PayDataReportingBean
import com.netease.nis.quicklogin.QuickLoginPreMobileListener
import net.security.device.api.SecurityDevice
import org.json.JSONObject

object Util {
    /**
     * Reads the whole asset file as UTF-8 text and closes the reader.
     */
    fun getAssetsString(context: Context, fileName: String) = context.assets.open(fileName).reader().use { it.readText() }
    /**
     * optString returns an empty string for a missing key instead of throwing.
     */
    fun getSdkInfo(json: JSONObject, key: String): String = json.optString(key)
}

object AppName {
    /**
     * Returns the package name, not the display label.
     */
    fun getAppName(): String = GameSDkConstant.mContext.packageName
}

object DeviceUtils {
    fun getDeviceId() = getAndroidID(GameSDkConstant.mContext)
    /**
     * orEmpty turns a null ANDROID_ID into an empty string.
     */
    fun getAndroidID(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    /**
     * Joins the model and the Android ID with a slash, for example Pixel 5/abc123.
     */
    fun getDeviceInfo(context: Context) = Build.MODEL + "/" + getAndroidID(context)
}

object ProxyUtils {
    fun getString(name: String) = getString(null, name)
    /**
     * Returns the id of the named string resource in the context's own package, or 0 when none
     * exists; the one-argument form uses GameSDkConstant.mContext.
     */
    fun getString(context: Context?, name: String) = (context ?: GameSDkConstant.mContext).run { resources.getIdentifier(name, "string", packageName) }
}

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

object ToastUtils {
    fun show(msg: String) = GameSDkConstant.mContext.toast(msg)
}

object CopyUtil {
    private fun manager(context: Context) = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    /**
     * Text of the first clip item, or null when the clipboard is empty or the item has no text.
     */
    fun getClipboardContext(context: Context) = manager(context).primaryClip?.getItemAt(0)?.text?.toString()
    /**
     * Replaces the primary clip with plain text under an empty label.
     */
    fun copyToClipboard(text: String, context: Context) = manager(context).setPrimaryClip(ClipData.newPlainText("", text))
}

object MD5Util {
    /**
     * Decodes Base64 into a UTF-8 string; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    fun decodeValue(value: String) = String(Base64.decode(value, Base64.DEFAULT))
}

object Alert {
    /**
     * Plain message dialog with a single confirm button that only dismisses it.
     */
    private fun show(context: Context, msg: String) = AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show()
    fun alertBindPhone(context: Context) = show(context, "请尽快绑定手机号")

    fun AlertPasswordEasy(context: Context, password: String, account: String) {
        // Warns only for a non-empty password that is shorter than 6 characters, all digits, or
        // equal to the account. With account bob, the passwords ab12, 12345678 and bob warn, while
        // abc123 and the empty string do not.
        if (password.isNotEmpty() && (password.length < 6 || password.all { it.isDigit() } || password == account)) show(context, "密码过于简单，请尽快修改")
    }
}

object CollectUtils {
    fun initActivate(map: Map<String, String>) = BaseHttpRequest("sdk/collect").sendPostRequest(map)
}

//记入 SDK 日志；统计、广告 SDK 不随包提供，下面各平台的调用只记日志
private fun track(event: String, vararg args: Any?) {
    // Appends each argument after a space: track("UM pay", "u1", 6) logs "UM pay u1 6", and a null
    // argument appears as the word null.
    GameSDkConstant.mLogList.add(LogBean(event + args.joinToString("") { " $it" }, System.currentTimeMillis()))
}

object UMConfigUtil {
    /**
     * instance returns the object itself, here and in the other analytics objects, so callers can
     * chain.
     */
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("UM init", key, channel)
    fun setRegister(uid: String) = track("UM register", uid)
    fun setLogin(uid: String) = track("UM login", uid)
    fun setCreateRole(roleName: String) = track("UM role", roleName)
    fun setFinishPayment(uid: String, order: String, propsName: String, price: Int) = track("UM pay", uid, order, propsName, price)
}

object DouYingConfig {
    fun instance() = this
    fun init(context: Context, key: String, channel: String) = track("DY init", key, channel)
    fun onResume(context: Context) = track("DY resume")
    fun onPause(context: Context) = track("DY pause")
    fun setUserUniqueID() = track("DY user")
    fun onRegister(method: String, isSuccess: Boolean) = track("DY register", method, isSuccess)
    fun getDyConfig() = track("DY login")
    /**
     * The spread forwards each purchase value as its own log argument.
     */
    fun setPurchase(vararg purchase: Any) = track("DY pay", *purchase)
}

object KuaiShouConfig {
    fun instance() = this
    fun onResume(activity: Activity) = track("KS resume")
    fun onPause(activity: Activity?) = track("KS pause")
    fun onRegister() = track("KS register")
    fun onGameCreateRole(roleName: String) = track("KS role", roleName)
    fun onGamePay(amount: Double) = track("KS pay", amount)
}

object GDTConfig {
    fun instance() = this
    fun logAction() = track("GDT start")
    fun setRegister() = track("GDT register")
    fun setLogin() = track("GDT login")
    fun setCreateRole(roleName: String) = track("GDT role", roleName)
    fun onPurchase(order: String, price: Int) = track("GDT pay", order, price)
}

object TrackingConfig {
    fun instance() = this
    fun exitSdk() = track("Tracking exit")
}

/**
 * Request bound to the payment status endpoint.
 */
class PayStatusRequest : BaseHttpRequest("sdk/pay_status")

/**
 * Envelope whose data field is a flat string map.
 */
typealias MapResponse = ResponseBean<Map<String, String>>

/**
 * Fixes the type argument so handle parses data as Map<String, String>.
 */
abstract class MapCallback : BaseHttpRequest.Callback<MapResponse>()

class InitSdkCallback : MapCallback() {
    override fun onRequestSuccess(data: MapResponse) {
        // The !! requires is_bag in the response data; without it a NullPointerException is thrown
        // and callbackInitSuccess is never reached.
        HttpConstant.SDK_IS_BAG = data.getData()["is_bag"]!!
        GameSDkConstant.callbackInitSuccess()
    }

    /**
     * Forwards the server code, which is -1 when the body could not be parsed.
     */
    override fun onRequestDefeat(data: ResponseBean<*>) = GameSDkConstant.callbackInitError(data.code)
}

class LoginCallback(private val activity: Activity) : MapCallback() {
    override fun onRequestSuccess(data: MapResponse) {
        // Stores the key, empty when absent, before starting the quick login with it.
        HttpConstant.YIDUN_KEY = data.getData()["yidun_key"].orEmpty()
        GameSDkConstant.yiDunLogin(activity, HttpConstant.YIDUN_KEY)
    }

    override fun onRequestDefeat(data: ResponseBean<*>) = GameSDkConstant.callbackLoginDefeat(data.code, data.msg)
}

class LoginResultCallback(private val activity: Activity, private val onLogin: () -> Unit = {}, private val onDefeat: () -> Unit = {}) :
    BaseHttpRequest.Callback<ResponseBean<LoginBean>>() {
    // Stores the token, uid and user name first, then runs the screen's onLogin, then notifies the
    // game, so onLogin already sees the new token.
    override fun onRequestSuccess(data: ResponseBean<LoginBean>) {
        LoginSp.setLogin(data.getData())
        onLogin()
        GameSDkConstant.callbackLoginSuccess(data.getData())
    }

    override fun onRequestDefeat(data: ResponseBean<*>) {
        // Shows the server message before running the screen's hook and the game callback.
        activity.toast(data.msg)
        onDefeat()
        GameSDkConstant.callbackLoginDefeat(data.code, data.msg)
    }
}

class YiDunLoginCallback(private val activity: Activity) : QuickLoginPreMobileListener {
    /**
     * When the phone number cannot be fetched in advance, falls back to the password login screen.
     */
    override fun onGetMobileNumberError(YDToken: String, msg: String) = activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))

    /**
     * With a number, asks quickLogin.onePass for a token and access code and exchanges them at the
     * one-click login endpoint; the result goes through LoginResultCallback like a password login.
     */
    override fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String) = HttpConstant.quickLogin.onePass { token, accessCode ->
        OneClickLoginRequest().run {
            setCallback(LoginResultCallback(activity))
            sendPostRequest(mapOf("token" to token, "access_token" to accessCode))
        }
    }
}

class UpdateGameIdCallback : MapCallback() {
    /**
     * Both outcomes are only logged, and the game is not notified.
     */
    override fun onRequestSuccess(data: MapResponse) = track("变更游戏成功：" + HttpConstant.SDK_GAME_ID)
    override fun onRequestDefeat(data: ResponseBean<*>) = track("变更游戏失败：" + data.msg)
}

class CheckOrderPayStatusCallback(private val payBean: PayDataReportingBean, private val reportBean: PayDataReportingBean) : MapCallback() {
    override fun onRequestSuccess(data: MapResponse) = GameSDkConstant.run {
        // Any status other than the string 1 is treated as a failure and takes the retry path.
        if (data.getData()["status"] != "1") return onRequestDefeat(data)
        // The game hears of success only when mIsCallBack is set, but the reporting below runs
        // either way.
        if (mIsCallBack) pauSuccessCallback()
        // The order table ensures reporting happens at most once per order number, even when the
        // status is checked several times.
        if (!payDao.isReported(payBean.getOrder())) {
            payDao.insert(payBean.getOrder())
            sendDataEscalation(reportBean)
        }
    }

    override fun onRequestDefeat(data: ResponseBean<*>) {
        // Schedules another check through mHandler after 1000 ms while checkOrderNum is below 3;
        // after that, reports failure only if mIsCallBack is set. This class never changes
        // checkOrderNum.
        GameSDkConstant.run { if (checkOrderNum < 3) mHandler.sendEmptyMessageDelayed(0, 1000) else if (mIsCallBack) pauErrorCallback() }
    }
}

/**
 * Runs on its own thread so the SecurityDevice session lookup happens off the caller's thread; the
 * post itself is asynchronous.
 */
class AntiPlugInThread(private val roleId: String, private val roleName: String, private val serviceId: String, private val gameId: String) : Thread() {
    override fun run() = BaseHttpRequest("sdk/anti").sendPostRequest(
        mapOf("role_id" to roleId, "role_name" to roleName, "server_id" to serviceId, "game_id" to gameId, "session" to SecurityDevice.getInstance().getSession())
    )
}
