/*
 * Serves as the static entry point that a host game calls to drive the SDK. init must run first:
 * it stores the Context, sets up the HTTP layer with a token header, copies settings from two
 * bundled asset JSON files into HttpConstant, and requests the privacy texts. That request,
 * whether it succeeds or fails, either opens PrivacyDialogActivity on first run or continues to
 * initDeviceParameter, which starts the analytics helpers, the init request, the payment plugin,
 * the anti-cheat request and device-id logging. Later calls keep the caller's listeners in fields
 * so that activities and request callbacks can report back through the callback* methods. Payment
 * checks share the pending order bean, a query counter and mHandler.
 */
package com.galravex.gamesdk.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log

import com.ipaynow.plugin.api.IpaynowPlugin
import com.netease.nis.quicklogin.QuickLogin
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.buggly.BugReport
import com.galravex.gamesdk.buggly.DeviceInfo
import com.galravex.gamesdk.callback.IChangeCallback
import com.galravex.gamesdk.callback.IIdentificationCallback
import com.galravex.gamesdk.callback.ILoginCallback
import com.galravex.gamesdk.callback.ILogoutCallback
import com.galravex.gamesdk.callback.IPaySuccessCallback
import com.galravex.gamesdk.callback.InitCallback
import com.galravex.gamesdk.callback.RefreshTokenCallback
import com.galravex.gamesdk.callback.SplashCallback
import com.galravex.gamesdk.callback.VerificationCallback
import com.galravex.gamesdk.db.PayAppDataBase
import com.galravex.gamesdk.db.dao.PayDao
import com.galravex.gamesdk.dialog.PrivacyDialogActivity
import com.galravex.gamesdk.dialog.SPUtils
import com.galravex.gamesdk.login.LoginConstants
import com.galravex.gamesdk.login.QuickLoginUiConfig
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.bean.PrivacyBean
import com.galravex.gamesdk.login.request.AppParamRequest
import com.galravex.gamesdk.login.request.ChangeGameRequest
import com.galravex.gamesdk.login.request.InitRequest
import com.galravex.gamesdk.login.request.InitYiDunRequest
import com.galravex.gamesdk.login.view.AutoLoginActivity
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.network.base.common.HttpRequestManager
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.oaid.MiitHelper
import com.galravex.gamesdk.sp.AccountSp
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.account.AccountActivity
import com.galravex.gamesdk.ui.customerservice.CustomerService
import com.galravex.gamesdk.ui.forgetpssword.SetNewPasswordActivity
import com.galravex.gamesdk.ui.forgetpssword.VerifitionActivity
import com.galravex.gamesdk.ui.logoutput.LogBean
import com.galravex.gamesdk.ui.pay.PayActivity
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.galravex.gamesdk.ui.pay.bean.PayDataReportingBean
import com.galravex.gamesdk.ui.privacy.PrivacyRequest
import com.galravex.gamesdk.ui.realname.RealNameActivity
import com.galravex.gamesdk.utils.bean.AlBean
import com.galravex.gamesdk.utils.bean.RoleBean
import com.galravex.gamesdk.widget.floatview.FloatPopup

import kotlin.jvm.JvmStatic

import net.security.device.api.SecurityDevice

import org.json.JSONObject

/**
 * StaticFieldLeak is suppressed because mContext, a Context, lives in this object for the whole
 * process.
 */
@SuppressLint("StaticFieldLeak")
object GameSDkConstant {
    private const val TAG = "GameSDKConstant"
    /**
     * Set only by init; any method that reads it before init has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Context
    /**
     * Caller listeners. Each setter replaces the previous one, and the callback* methods call them
     * with ?. so a listener that was never registered is skipped silently.
     */
    private var mSplashCallback: SplashCallback? = null
    private var mLoginCallback: ILoginCallback? = null
    private var initCallback: InitCallback? = null
    private var mChangeCallback: IChangeCallback? = null
    private var mVerCallback: VerificationCallback? = null
    private var mIIdentificationCallback: IIdentificationCallback? = null
    private var mILogoutCallback: ILogoutCallback? = null
    private var payCallback: IPaySuccessCallback? = null
    private var mRefreshTokenCallback: RefreshTokenCallback? = null
    /**
     * Assigned in selectOrderStatus from PayAppDataBase; reading it before the first order check
     * throws, because it is lateinit.
     */
    internal lateinit var payDao: PayDao

    /**
     * Filled only by the AppParamRequest response in initAll; while it stays empty, AntiPlugIn
     * does nothing.
     */
    private var AliAppKey = ""


    /**
     * Asset file read by init for the "channel" value; filePath supplies the app id, sign key,
     * promote id and tracking keys.
     */
    private const val channelPath = "env.json"
    private const val filePath = "sdk_info.txt"


    /**
     * Becomes true once autoLodinBy996Box has used a clipboard token, and is read back through
     * isBoxLogin.
     */
    var isBox = false

    /**
     * JvmStatic lets Java callers use GameSDkConstant.getContext() without going through INSTANCE.
     */
    @JvmStatic
    fun getContext(): Context {
        return mContext

    }

    /**
     * Copy of bind_phone from the last successful login, returned by getBindPhone.
     */
    var bind = 0


    /**
     * Entry point that must precede every other call. Both asset files must hold JSON objects:
     * JSONObject throws JSONException otherwise, and then none of the HttpConstant fields after
     * that point get set. The method returns before startup finishes, because getPrivacyInfo
     * continues asynchronously.
     */
    fun init(context: Context, gameId: String, callback: InitCallback) {
        mContext = context
        this.initCallback = callback
        // Runs first because getPrivacyInfo, at the end of this method, sends the first request.
        // The header map holds the token string as LoginSp returns it at this moment.
        HttpRequestManager.init(HttpConstant.rootUrl, getHeaders())
        HttpConstant.SDK_GAME_ID = gameId
        val sdkInfo =
            JSONObject(Util.getAssetsString(context, filePath))
        val envInfo =
            JSONObject(Util.getAssetsString(context, channelPath))
        HttpConstant.SDK_CHANNEL_ID = Util.getSdkInfo(envInfo, "channel")
        HttpConstant.SDK_APPID = Util.getSdkInfo(sdkInfo, "app_id")
        HttpConstant.SDK_SHA1Key = Util.getSdkInfo(sdkInfo, "sign_key")
        HttpConstant.SDK_PROMOTE_ID = Util.getSdkInfo(sdkInfo, "promote_id")
        HttpConstant.UMKEY = Util.getSdkInfo(sdkInfo, "umeng_appkey")
        HttpConstant.UMCHANNEL = Util.getSdkInfo(sdkInfo, "umeng_channel")
        HttpConstant.SDK_JL_KEY = Util.getSdkInfo(sdkInfo, "jl_appkey")
        HttpConstant.SDK_JL_CHANNEL = Util.getSdkInfo(sdkInfo, "jl_channel")
        HttpConstant.SDK_PACK_NAME = AppName.getAppName()
        // The privacy response, or its failure, decides whether startup continues here or waits on
        // PrivacyDialogActivity.
        getPrivacyInfo()

    }

    fun onCreate(activity: Activity) {
    }

    internal var prefetchResult = false
    /**
     * Reached from getPrivacyInfo when the stored privacy flag is already "1". initSDK runs first,
     * then initAll and the device-id lookup, and finally the ids are appended to mLogList as
     * timestamped entries.
     */
    fun initDeviceParameter() {

        initSDK()
        initAll(mContext)
        MiitHelper().getDeviceIds(mContext)


        // getContext() returns the same mContext that init stored.
        HttpConstant.IMEI = DeviceInfo.instance(getContext()).imei

        HttpConstant.SDK_DEVICE_ID = DeviceUtils.getDeviceId()


        val androidId = DeviceUtils.getAndroidID(mContext)
        mLogList.add(LogBean("IMEI：" + HttpConstant.IMEI, System.currentTimeMillis()))
        mLogList.add(LogBean("DEVICE_ID：" + HttpConstant.SDK_DEVICE_ID, System.currentTimeMillis()))
        mLogList.add(LogBean("AndroidID：" + androidId, System.currentTimeMillis()))
        mLogList.add(
            LogBean(
                "友盟提供的DeviceId:" + DeviceUtils.getDeviceInfo(mContext),
                System.currentTimeMillis()
            )
        )

        // Reports an activation event stamped with the current time in milliseconds.
        CollectUtils.initActivate(
            mutableMapOf(
                "active_time" to System.currentTimeMillis().toString(),
                "series" to "sdk_act"
            )
        )
    }

    /**
     * Copies the non-empty privacy strings from the response into HttpConstant. A blank field
     * leaves the earlier value in place, so a partial response does not wipe out known texts. Both
     * outcomes then apply the same first-run check, which means startup goes on even if the
     * request fails.
     */
    fun getPrivacyInfo() {
        val privacyRequest = PrivacyRequest()
        privacyRequest.setCallback(object : BaseHttpRequest.Callback<ResponseBean<PrivacyBean>>() {
            override fun onRequestSuccess(data: ResponseBean<PrivacyBean>) {
                Log.e(TAG, "splashAction: 456")
                if (data.getData().getProtocol() != "") {
                    Log.d(TAG, data.getData().getProtocol())
                    HttpConstant.protocol = data.getData().getProtocol()
                } else {
                    Log.d(TAG, "protocol为空!!!")
                }
                if (data.getData().getShare_list() != "") {
                    HttpConstant.SDK_SHARE_LIST = data.getData().getShare_list()
                }
                if (data.getData().getRegister_agree() != "") {
                    HttpConstant.SDK_RESIGN_PRIVACY = data.getData().getRegister_agree()
                }
                if (data.getData().getChildren_privacy() != "") {
                    HttpConstant.SDK_CHILDREN_PRIVACY = data.getData().getChildren_privacy()
                }
                if (data.getData().getPrivacy_agree() != "") {
                    HttpConstant.SDK_USER_PRIVACY = data.getData().getPrivacy_agree()
                }

                //第一次是没有这个值得
                val isFirstPrivacy = SPUtils.get(mContext, "isFirstPrivacy", "").toString()//是否是第一次
                // SPUtils returns the default "" when the key is absent, so any value other than
                // "1" counts as a first run and shows the privacy dialog instead of initializing.
                if ("1" != isFirstPrivacy) {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            PrivacyDialogActivity::class.java
                        )
                    )
                } else {//非第一次 直接走初始化方法
                    GameSDkConstant.initDeviceParameter()//初始化设备参数
                }


            }

            // Same branching as the success path, so a failed request still either shows the
            // dialog or initializes the device parameters.
            override fun onRequestDefeat(data: ResponseBean<*>) {
                Log.d(TAG, "请求失败！！！")


                //第一次是没有这个值得
                val isFirstPrivacy = SPUtils.get(mContext, "isFirstPrivacy", "").toString()//是否是第一次
                if ("1" != isFirstPrivacy) {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            PrivacyDialogActivity::class.java
                        )
                    )
                } else {//非第一次 直接走初始化方法
                    GameSDkConstant.initDeviceParameter()//初始化设备参数
                }

            }
        })
        privacyRequest.sendPostRequest()
    }

    /**
     * Initializes the payment plugin and keeps its handle in HttpConstant.initPlugin for
     * onDestroy, asks the server for anti-cheat parameters, and registers the bug reporter. The
     * parameter request is asynchronous, so AliAppKey can still be empty if AntiPlugIn is called
     * before the response arrives.
     */
    @JvmStatic
    fun initAll(context: Context) {
        //工具集初始化 start
        HttpConstant.initPlugin = IpaynowPlugin.getInstance().init(context)
        AppParamRequest().apply {
            setCallback(object :
                BaseHttpRequest.Callback<ResponseBean<AlBean>>() {
                override fun onRequestSuccess(data: ResponseBean<AlBean>) {
                    if (data.getData() != null) {
                        // A positive switch turns anti-cheat off and leaves AliAppKey unchanged. A
                        // value of 0 or less accepts saf_appid, but only when it is non-empty.
                        if (data.getData().switch > 0) {
                            Log.d(TAG, "反外挂关闭")
                        } else {
                            if (data.getData().saf_appid != "") {
                                Log.e(TAG, "阿里反外挂KEY：${data.getData().saf_appid}")
                                AliAppKey = data.getData().saf_appid
                            } else {
                                Log.e(TAG, "阿里反外挂数据为空")
                            }
                        }
                    }
                }

                // On failure AliAppKey keeps its previous value, so AntiPlugIn stays inactive
                // until a later request fills it.
                override fun onRequestDefeat(data: ResponseBean<*>) {
                    Log.e(TAG, "反外挂请求失败")
                }

            })
            sendPostRequest()
        }

        BugReport.register(context)
    }

    /**
     * Uses UMKEY, UMCHANNEL, SDK_JL_KEY and SDK_JL_CHANNEL, so it depends on init having read
     * sdk_info.txt first. The result of InitRequest reaches InitSdkCallback.
     */
    private fun initSDK() {
        UMConfigUtil.instance().init(mContext, HttpConstant.UMKEY, HttpConstant.UMCHANNEL)


        Log.e(TAG, "splashAction: 123")
        DouYingConfig.instance()
            .init(mContext, HttpConstant.SDK_JL_KEY, HttpConstant.SDK_JL_CHANNEL)


        //策略点
        InitRequest().apply {
            setCallback(InitSdkCallback())
            sendPostRequest()
        }

    }


    /**
     * Exposes the listener stored by refreshToken so that request code can notify it.
     */
    val refreshTokenCallback
        get() = mRefreshTokenCallback

    /**
     * Counts status queries for the current order: selectOrderStatus resets it to 0 and each
     * checkOrderPayStatus adds one before sending.
     */
    internal var checkOrderNum = 0

    var yidunkey: String? = null

    /**
     * Returns the same list object as mLogList, not a copy, so entries added later show up to
     * anyone holding it.
     */
    val logList: MutableList<LogBean>
        get() = mLogList
    internal var mLogList: MutableList<LogBean> = ArrayList()

    /**
     * Looks up the resource id of "version_name" by name through ProxyUtils, then reads that
     * string from the context.
     */
    fun getVCode(): String {
        return mContext.getString(ProxyUtils.getString(mContext, "version_name"))
    }

    private fun getHeaders(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map["X-Token"] = LoginSp.getToken()
        return map
    }

    /**
     * Keeps the listener so that callbackLoginSuccess and callbackLoginDefeat can reach it. The
     * quick-login configuration response goes to LoginCallback, which receives the activity.
     */
    fun login(activity: Activity, callback: ILoginCallback) {//一键登录
        mLoginCallback = callback
        InitYiDunRequest().apply {
            setCallback(LoginCallback(activity))
            sendPostRequest()
        }
    }

    /**
     * Needs a non-empty HttpConstant.YIDUN_KEY. With one, it builds the quick-login instance from
     * key, applies the dialog UI and prefetches the phone number, and YiDunLoginCallback receives
     * the result. Otherwise it opens the password login screen. The instance is kept in
     * HttpConstant.quickLogin for later steps.
     */
    fun yiDunLogin(activity: Activity, key: String) {//一键登录
        if (HttpConstant.YIDUN_KEY != "") {
            Log.d(TAG, "执行易盾初始化")
            HttpConstant.quickLogin = QuickLogin.getInstance(mContext, key)
            HttpConstant.quickLogin.setDebugMode(true)
            HttpConstant.quickLogin.setUnifyUiConfig(QuickLoginUiConfig.getDialogUiConfig(mContext))

            //预取号--闪验sdk
            HttpConstant.quickLogin.prefetchMobileNumber(YiDunLoginCallback(activity))
        } else {//跳转密码登录界面
            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
        }
    }


    /**
     * Registers the listener that pauSuccessCallback and pauErrorCallback notify; a later call
     * replaces it.
     */
    fun pauSuccess(callback: IPaySuccessCallback) {//购买成功回调
        payCallback = callback
    }

    fun pauSuccessCallback() {
        payCallback?.payResultSuccess()
        ToastUtils.show("支付成功")
        Log.e("onPaySuccess", "支付成功回调")
    }

    /**
     * Adds a log entry before notifying, so the failure shows in logList even when no listener is
     * set.
     */
    fun pauErrorCallback() {
        mLogList.add(LogBean("订单验证失败", System.currentTimeMillis()))
        payCallback?.payResultError("支付失败")
        Log.e("onPaySuccess", "支付失败回调")
    }


    fun addLogoutCallback(callback: ILogoutCallback) {//登出回调
        mILogoutCallback = callback
    }

    /**
     * Auto-login with the stored token runs inside AutoLoginActivity. The listener is stored first
     * so that the activity's result reaches it through the callback* methods.
     */
    fun checkToken(activity: Activity, callback: ILoginCallback) {//自动登录  登录接口
        mLoginCallback = callback
        val intent = Intent(activity, AutoLoginActivity::class.java)
        activity.startActivity(intent)
    }

    fun gameAccount(context: Activity) {//账号中心
        val intent = Intent(context, AccountActivity::class.java)
        context.startActivity(intent)
    }

    fun gameService(context: Activity) {//客服
        val intent = Intent(context, CustomerService::class.java)
        context.startActivity(intent)
    }

    /**
     * All five of price, role id, role name, server id and server name must be non-null and
     * non-empty. For example, price "6" with server_name "" shows the params_empty toast and opens
     * nothing. PayActivity receives the whole bean as the "payBean" extra.
     */
    fun gamePay(context: Activity, payBean: PayBean) {//支付
        if (payBean.getPrice().isNullOrEmpty()
            || payBean.getRole_id().isNullOrEmpty()
            || payBean.getRole_name().isNullOrEmpty()
            || payBean.getServer_id().isNullOrEmpty()
            || payBean.getServer_name().isNullOrEmpty()
        ) {
            context.toast(
                context.getString(ProxyUtils.getString("params_empty"))
            )
        } else {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("payBean", payBean)
            context.startActivity(intent)
        }
    }

    /**
     * Returns the version string of the security device SDK and logs it.
     */
    fun getAliCode(): String {
        val sdkVersion: String = SecurityDevice.getInstance().version
        Log.d("Aliyun", "SDK Version: $sdkVersion")
        return sdkVersion
    }

    /**
     * Does nothing until initAll's request has filled AliAppKey. The context given to init must be
     * an Activity here, since the cast throws ClassCastException otherwise. The role and server
     * values go to AntiPlugInThread, which runs on its own thread.
     */
    fun AntiPlugIn(roleId: String, roleName: String, serviceId: String, gameId: String) {
        Log.d(TAG, "3333" + AliAppKey)
        if (AliAppKey != "") {
            SecurityDevice.getInstance().asc(getContext() as Activity)
            val mSecurityDevice: SecurityDevice = SecurityDevice.getInstance()
            mSecurityDevice.init(mContext, AliAppKey, null)
            val sdkVersion: String = mSecurityDevice.version
            Log.d("Aliyun", "SDK Version: $sdkVersion")

            AntiPlugInThread(roleId, roleName, serviceId, gameId).start()
        }
    }

    /**
     * Points the float popup at the resumed activity. When logged in, a popup that is already
     * showing is dismissed, updated and shown again; when logged out it is released. The tracking
     * configs are told about the resume in either case.
     */
    fun onResume(activity: Activity) {

        FloatPopup.setContext(activity)
        if (LoginConstants.isLogin) {
            if (FloatPopup.getInstance().isShowing) {
                FloatPopup.getInstance().dismiss()
            }
            FloatPopup.getInstance().update()
            FloatPopup.getInstance().show()
        } else {
            FloatPopup.getInstance().release()
        }
        DouYingConfig.instance().onResume(mContext)
        KuaiShouConfig.instance().onResume(activity)
        GDTConfig.instance().logAction()

    }

    /**
     * The popup is released only while a token is stored; without one, onResume has already
     * released it.
     */
    fun onPause() {
        if (LoginSp.getToken().isNotEmpty()) {
            FloatPopup.getInstance().release()
        }
        DouYingConfig.instance().onPause(mContext)
        KuaiShouConfig.instance().onPause(mContext as Activity?)
    }

    /**
     * The payment plugin is released only if initAll has created it, since onDestroy can run
     * before initialization.
     */
    fun onDestroy(activity: Activity) {
        if (HttpConstant.initPlugin != null) {
            HttpConstant.initPlugin.onActivityDestroy()
        }
        TrackingConfig.instance().exitSdk()

    }

    @JvmStatic
    fun getBindPhone(): Int {
        return bind
    }

    /**
     * Marks the session as logged in and notifies the listener before any registration or
     * real-name handling. bind_phone must be present, because a null value throws at the !! before
     * the listener runs. On a first login, registration and login are reported to the analytics
     * helpers.
     */
    fun callbackLoginSuccess(data: LoginBean) {//登录成功回调

        mLogList.add(LogBean("信通院SDK获取的OAID：${HttpConstant.OAID}", System.currentTimeMillis()))

        DouYingConfig.instance().setUserUniqueID()
        LoginConstants.isLogin = true
        bind = data.bind_phone!!
        mLoginCallback?.loginSuccess(data)

        Log.e("loginOutToken", "11111222222222")
        Log.d("is_first_login", data.is_first_login().toString())
        Log.d(TAG, "callbackLoginSuccess: " + data.is_first_login())
        // is_first_login() is nullable, so a null value counts as not first.
        if (data.is_first_login() == true) {
            UMConfigUtil.instance().setRegister(data.uid)
            UMConfigUtil.instance().setLogin(data.uid)
            DouYingConfig.instance().onRegister("PassWord", true)
            KuaiShouConfig.instance().onRegister()
            GDTConfig.instance().setRegister()
            Log.d("ZXSKConfig", "__register")

            // Only when SDK_IS_BAG is "1" are the extra collection events sent.
            if (HttpConstant.SDK_IS_BAG.equals("1")) {
                CollectUtils.initActivate(
                    mutableMapOf(
                        "register_time" to System.currentTimeMillis().toString(),
                        "account_id" to data.uid.toString(),
                        "series" to "sdk_reg"
                    )
                )
            }

        }
        //实名认证

        if (data.ageStatus == 0) {
            // An ageStatus of 0 sends the user to RealNameActivity and skips the bind-phone
            // prompt, the password prompt and the login events below. FLAG_ACTIVITY_NEW_TASK is
            // needed because starting an activity from a non-Activity context requires it.
            mContext.toast(
                mContext.getString(ProxyUtils.getString("your_is_not_real_name"))
            )
            val intent = Intent(mContext, RealNameActivity::class.java)
            intent.putExtra("data", data)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } else {
            // The bind prompt appears only when bind_phone is 1 and no mobile number is on record.
            if (data.bind_phone == 1 && data.mobile == "") {
                Alert.alertBindPhone(mContext)
            }

            Alert.AlertPasswordEasy(mContext, AccountSp.getPassword(), AccountSp.getAccount())

            GDTConfig.instance().setLogin()

            if (HttpConstant.SDK_IS_BAG.equals("1")) {
                CollectUtils.initActivate(
                    mutableMapOf(
                        "login_time" to System.currentTimeMillis().toString(),
                        "account_id" to data.uid.toString(),
                        "series" to "sdk_login"
                    )
                )
            }
            UMConfigUtil.instance().setLogin(data.uid)
            DouYingConfig.instance().getDyConfig()
        }
    }

    fun callbackIdentificationSuccess(ageStatus: Int) {//实名认证回调
        mIIdentificationCallback?.identificationSuccess(ageStatus)
    }

    fun callbackInitSuccess() {//初始化成功回调
        this.initCallback?.initSuccess()
    }

    fun callbackInitError(code: Int) {//初始化失败回调
        this.initCallback?.initError()
    }

    fun callbackLoginDefeat(code: Int, msg: String) {//登录失败回调
        mLoginCallback?.loginDefeat(code, msg)
    }

    /**
     * Notifies the listener, then saves uid and username only when each is non-null, and opens
     * VerifitionActivity with the mobile number.
     */
    fun callbackChangeSuccess(data: ChangePhoneBean) {//更换手机号成功回调
        mChangeCallback?.changeSuccess(data)
        data.uid?.let { LoginSp.setUid(it) }
        data.username?.let { LoginSp.setUserName(it) }
        val intent = Intent(mContext, VerifitionActivity::class.java)
        intent.putExtra("mobile", data.mobile)
        mContext.startActivity(intent)
    }

    /**
     * tmpToken goes to SetNewPasswordActivity as an extra; the listener is told before the screen
     * opens.
     */
    fun callbackSetSuccess(code: Int, tmpToken: String) {//设置新密码成功回调
        mVerCallback?.verificationSuccess(code)
        mContext.startActivity(
            Intent(mContext, SetNewPasswordActivity::class.java).putExtra(
                "tmpToken",
                tmpToken
            )
        )
    }

    /**
     * The listener always hears the error first. Codes 20001 and 20031 also show a toast; any
     * other code reaches only the listener.
     */
    fun callbackChangeError(code: Int, key: String) {//更换手机号失败回调
        mChangeCallback?.changeError(code, key)
        if (20001 == code) {
            ToastUtils.show("用户不存在")
        } else if (20031 == code) {
            ToastUtils.show("当前账户未绑定手机号，请联系客服")
        }
    }

    /**
     * The stored login is cleared and the flag reset before the listener runs, so code in the
     * listener already sees a logged-out state. All SDK activities are closed last.
     */
    fun logout() {
        LoginSp.clearLogin()
        LoginConstants.isLogin = false
        mILogoutCallback?.logout()
        FloatPopup.getInstance().release()
        BaseActivity.clearAllActivity()
    }

    /**
     * The game id is stored before the request is built, so "game_id" in the body carries the new
     * value. The username fills both the account and nickname fields.
     */
    fun updateGameId(gameId: String) {//变更游戏
        HttpConstant.SDK_GAME_ID = gameId
        ChangeGameRequest().apply {
            setCallback(UpdateGameIdCallback())
            sendPostRequest(
                mutableMapOf(
                    "user_id" to LoginSp.getUid(),
                    "user_account" to LoginSp.getUserName(),
                    "user_nickname" to LoginSp.getUserName(),
                    "game_id" to HttpConstant.SDK_GAME_ID,
                    "promote_id" to HttpConstant.SDK_PROMOTE_ID
                )
            )
        }
    }

    fun refreshToken(callback: RefreshTokenCallback) {//刷新token回调
        mRefreshTokenCallback = callback
    }

    fun setIdentificationCallback(callback: IIdentificationCallback) {//实名认证回调
        mIIdentificationCallback = callback
    }

    /**
     * Treats non-empty clipboard text as an encoded token: it decodes it with MD5Util.decodeValue,
     * saves it as the login token and empties the clipboard, so the same text is not picked up
     * again, then starts auto-login. With a null or empty clipboard it returns false and changes
     * nothing.
     */
    fun autoLodinBy996Box(activity: Activity, callback: ILoginCallback): Boolean {
        Log.d(TAG, "11")
        val token = CopyUtil.getClipboardContext(mContext)
        Log.d(TAG, "222")
        if (token.isNullOrEmpty()) {
            Log.d(TAG, "false")
            return false
        }
        Log.d(TAG, "333")
        Log.d(TAG, "true")
        LoginSp.setToken(MD5Util.decodeValue(token))
        CopyUtil.copyToClipboard("", mContext)
        checkToken(activity, callback)
        isBox = true
        return true
    }

    fun isBoxLogin(): Boolean {
        Log.d("isBoxLogin", "isBoxLogin:$isBox")
        return isBox
    }


    fun openIdentification(activity: Activity) {
        val intent = Intent(activity, RealNameActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * server_id is always sent as an empty string, and account_id comes from LoginSp rather than
     * from the bean.
     */
    fun submitRole(bean: RoleBean) {//创角提交
        UMConfigUtil.instance().setCreateRole(bean.roleName)
        KuaiShouConfig.instance().onGameCreateRole(bean.roleName)
        GDTConfig.instance().setCreateRole(bean.roleName)

        if (HttpConstant.SDK_IS_BAG.equals("1")) {
            CollectUtils.initActivate(
                mutableMapOf(
                    "creat_time" to System.currentTimeMillis().toString(),
                    "account_id" to LoginSp.getUid(),
                    "series" to "sdk_role_create",
                    "role_id" to bean.roleId,
                    "server_id" to ""
                )
            )
        }
    }

    /**
     * Overwrites SDK_PROMOTE_ID, which updateGameId later sends as "promote_id".
     */
    fun getPromoteId(promoteId: String) {//推广id
        HttpConstant.SDK_PROMOTE_ID = promoteId
    }

    /**
     * Stores the order and mode, resets checkOrderNum and opens the pay DAO. With isCallBack true
     * the first query runs 500 ms later through mHandler; otherwise it runs at once.
     */
    fun selectOrderStatus(payBean: PayDataReportingBean, isCallBack: Boolean) {//查询
        mCheckPayBean = payBean
        mIsCallBack = isCallBack
        checkOrderNum = 0
        payDao = PayAppDataBase.getPayAppData().payDao()
        if (mIsCallBack) {
            mHandler.sendEmptyMessageDelayed(0, 500)
        } else {
            checkOrderPayStatus(payBean)
        }
    }

    /**
     * The counter goes up before sending, so the first query of an order sees checkOrderNum equal
     * to 1. CheckOrderPayStatusCallback receives the bean for both of its arguments.
     */
    fun checkOrderPayStatus(payBean: PayDataReportingBean) {
        checkOrderNum++
        Log.e(TAG, "开始查询订单是否支付")
        PayStatusRequest().apply {
            setCallback(CheckOrderPayStatusCallback(payBean, payBean))
            sendPostRequest(mutableMapOf("order_no" to payBean.getOrder()))
        }
    }

    internal lateinit var mPayBean: PayBean
    /**
     * Read by mHandler, so selectOrderStatus must set it before any delayed message runs, or the
     * !! there throws.
     */
    private var mCheckPayBean: PayDataReportingBean? = null
    private lateinit var mOrder: String
    internal var mIsCallBack = false

    fun sendDataEscalation(payBean: PayDataReportingBean) {//订单数据上传
        if (HttpConstant.SDK_IS_BAG == "1") {//分包版本
            CollectUtils.initActivate(
                mutableMapOf(
                    "creat_pay_time" to System.currentTimeMillis().toString(),
                    "account_id" to LoginSp.getUid(),
                    "series" to "sdk_pay_notify",
                    "order_id" to payBean.getOrder(),
                    "order_amount" to payBean.getPrice(),
                    "role_id" to payBean.getRole_id()
                )
            )
        }
        DouYingConfig.instance().setPurchase(
            "",
            "",
            "",
            1,
            "pay",
            "",
            true,
            payBean.getPrice().toDouble().toInt()
        )

        UMConfigUtil.instance().setFinishPayment(
            LoginSp.getUid(),
            payBean.getOrder(), payBean.getProps_name(), payBean.getPrice().toDouble().toInt()
        )

        KuaiShouConfig.instance().onGamePay(payBean.getPrice().toDouble())

        GDTConfig.instance().onPurchase(payBean.getOrder(), payBean.getPrice().toDouble().toInt())

    }

    // Re-checks the order status of the last reported payment after a delay
    internal val mHandler: Handler = object : Handler() {
        // msg.what is ignored: every message re-queries whatever mCheckPayBean holds when it runs.
        override fun handleMessage(msg: Message) {
            checkOrderPayStatus(mCheckPayBean!!)
        }
    }


}
