package com.galravex.gamesdk

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.callback.*
import com.galravex.gamesdk.dialog.PrivacyDialogActivity
import com.galravex.gamesdk.dialog.SPUtils
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.view.AutoLoginActivity
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.account.AccountActivity
import com.galravex.gamesdk.ui.customerservice.CustomerService
import com.galravex.gamesdk.ui.forgetpssword.SetNewPasswordActivity
import com.galravex.gamesdk.ui.forgetpssword.VerifitionActivity
import com.galravex.gamesdk.ui.pay.PayActivity
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.galravex.gamesdk.ui.pay.bean.PayDataReportingBean
import com.galravex.gamesdk.ui.realname.RealNameActivity
import com.galravex.gamesdk.utils.Alert
import com.galravex.gamesdk.utils.GameSDkConstant as SDK
import com.galravex.gamesdk.utils.bean.RoleBean
import com.galravex.gamesdk.widget.floatview.FloatPopup
import com.ipaynow.plugin.api.IpaynowPlugin
import com.netease.nis.quicklogin.QuickLogin
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import sdkserver.GameServer
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    companion object {
        val server by lazy { GameServer(0) }
    }

    private val game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val login = object : ILoginCallback {
        override fun loginSuccess(data: LoginBean) { events += "login " + data.username }
        override fun loginDefeat(code: Int, msg: String) { events += "defeat $code" }
    }

    @Before
    fun setUp() {
        HttpConstant.rootUrl = "http://127.0.0.1:${server.port}/"
        SDK.mLogList.clear()
        QuickLogin.mobileNumber = null
        SDK.pauSuccess(object : IPaySuccessCallback {
            override fun payResultSuccess() { events += "paid" }
            override fun payResultError(msg: String) { events += msg }
        })
    }

    // 等主线程回调：推进主线程时钟，直到条件成立
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) { if (condition()) return else idleMainLooper(100, MILLISECONDS).also { Thread.sleep(10) } }
        fail()
    }

    private fun records(path: String, condition: (Map<String, String>) -> Boolean) = server.records[path].orEmpty().count(condition)

    private fun init(gameId: String = "1001", firstTime: Boolean = false) {
        val count = events.size
        if (!firstTime) SPUtils.put(game, "isFirstPrivacy", "1")
        SDK.init(game, gameId, object : InitCallback {
            override fun initSuccess() { events += "init" }
            override fun initError() { events += "initError" }
        })
        if (!firstTime) waitFor { events.size > count }
    }

    // 等 SDK 启动 T 页面并打开它
    private inline fun <reified T : BaseActivity> screen(): T {
        var intent: Intent? = null
        waitFor { shadowOf(getApplication()).nextStartedActivity?.takeIf { it.component?.className == T::class.java.name }.also { intent = it } != null }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    // 依次填写输入框，再点击按钮
    private fun BaseActivity.tap(button: String, vararg input: String) {
        val views = (mText.parent as ViewGroup).run { (0 until childCount).map { getChildAt(it) } }
        views.filterIsInstance<EditText>().zip(input).forEach { (edit, text) -> edit.setText(text) }
        views.first { it is Button && it.text == button }.performClick()
    }

    private fun toast(text: String) = waitFor { getTextOfLatestToast() == text }

    private fun passwordLogin(account: String, password: String = "$account-pass") {
        init()
        SDK.login(game, login)
        screen<PasswordLoginActivity>().tap("登录", account, password)
        waitFor { events.size > 1 }
    }

    private fun pay(): String {
        passwordLogin("dave")
        SDK.gamePay(game, PayBean("6", "r1", "勇者", "s1", "一区", "60钻石"))
        screen<PayActivity>().apply { assertEquals("60钻石  ￥6", mText.text) }.tap("立即支付")
        waitFor { events.size > 2 }
        return server.records["sdk/pay_status"]!!.last()["order_no"]!!
    }

    @Test
    fun firstInitAgreesPrivacy() {
        init(firstTime = true)
        screen<PrivacyDialogActivity>().apply { assertTrue("https://example.com/1001/protocol" in mText.text) }.tap("同意")
        waitFor { events == listOf("init") && records("sdk/collect") { it["series"] == "sdk_act" } > 0 }
        assertEquals("1", SPUtils.get(game, "isFirstPrivacy", ""))
        assertEquals("1", HttpConstant.SDK_IS_BAG)
        assertTrue(SDK.logList.any { it.msg.startsWith("IMEI") })
    }

    @Test
    fun declineAndUnknownGameEndInInitError() {
        init(firstTime = true)
        screen<PrivacyDialogActivity>().tap("不同意")
        assertEquals(listOf("initError"), events)
        assertTrue(SDK.logList.isEmpty())
        init("9999")
        assertEquals(listOf("initError", "initError"), events)
    }

    @Test
    fun passwordLoginRegistersAndRefusesWrongPassword() {
        passwordLogin("alice")
        assertEquals("login alice", events.last())
        assertTrue(SDK.logList.any { it.msg.startsWith("UM register") })
        screen<RealNameActivity>()
        assertEquals("您还未实名认证，请先完成实名认证", getTextOfLatestToast())
        SDK.login(game, login)
        val screen = screen<PasswordLoginActivity>()
        screen.tap("登录", "alice", "")
        toast("账号或密码不能为空")
        screen.tap("登录", "alice", "wrong")
        toast("账号或密码错误")
        assertEquals("defeat 1002", events.last())
    }

    @Test
    fun oneClickLoginWithSimNumber() {
        init()
        QuickLogin.mobileNumber = "13800000001"
        SDK.login(game, login)
        waitFor { events.last() == "login 13800000001" }
    }

    @Test
    fun realNameThenCheckTokenRefreshesTokenAndAlerts() {
        passwordLogin("bob", "123456")
        SDK.setIdentificationCallback(object : IIdentificationCallback {
            override fun identificationSuccess(ageStatus: Int) { events += "age $ageStatus" }
        })
        SDK.openIdentification(game)
        val realName = screen<RealNameActivity>()
        realName.tap("提交", "", "110101199001011234")
        toast("姓名或身份证号不能为空")
        realName.tap("提交", "张三", "11010119900101")
        toast("身份证号码格式错误")
        realName.tap("提交", "张三", "110101199001011234")
        waitFor { events.last() == "age 2" }
        var refreshed = LoginSp.getToken()
        SDK.refreshToken(object : RefreshTokenCallback {
            override fun refreshToken(token: String) { refreshed = token }
        })
        SDK.checkToken(game, login)
        screen<AutoLoginActivity>()
        waitFor { refreshed == LoginSp.getToken() && events.last() == "login bob" }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertEquals(1, SDK.getBindPhone())
        LoginSp.setToken("bad")
        SDK.checkToken(game, login)
        screen<AutoLoginActivity>()
        screen<PasswordLoginActivity>()
        assertEquals("defeat 1004", events.last())
    }

    @Test
    fun weakPasswordRule() {
        for ((password, weak) in listOf("ab12" to true, "12345678" to true, "bob" to true, "abc123" to false, "" to false)) {
            ShadowDialog.reset()
            Alert.AlertPasswordEasy(game, password, "bob")
            assertEquals(weak, ShadowDialog.getLatestDialog() != null)
        }
    }

    @Test
    fun boxLoginUsesClipboardToken() {
        passwordLogin("carol")
        assertFalse(SDK.autoLodinBy996Box(game, login))
        val clipboard = game.getSystemService(ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("", android.util.Base64.encodeToString(LoginSp.getToken().toByteArray(), 0)))
        assertTrue(SDK.autoLodinBy996Box(game, login) && SDK.isBoxLogin())
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text)
        screen<AutoLoginActivity>()
        waitFor { events.size == 3 }
    }

    @Test
    fun accountCentreFloatBallAndLogout() {
        passwordLogin("erin")
        SDK.addLogoutCallback(object : ILogoutCallback {
            override fun logout() { events += "logout" }
        })
        SDK.onResume(game)
        FloatPopup.getInstance().apply { assertTrue(isShowing) }.contentView.performClick()
        val account = screen<AccountActivity>()
        assertEquals("当前账号：erin", account.mText.text)
        SDK.onPause()
        account.tap("退出登录")
        assertTrue(events.last() == "logout" && LoginSp.getToken() == "" && account.isFinishing)
        SDK.onResume(game)
        assertFalse(FloatPopup.getInstance().isShowing)
        SDK.onDestroy(game)
    }

    @Test
    fun customerServiceShowsGameText() {
        init()
        SDK.gameService(game)
        val service = screen<CustomerService>()
        waitFor { service.mText.text.startsWith("客服QQ：800001001") }
    }

    @Test
    fun payWithEmptyFieldOrUnpaidFails() {
        SDK.gamePay(game, PayBean("6", "r1", "", "s1", "一区"))
        assertEquals("支付参数不能为空", getTextOfLatestToast())
        val order = pay()
        assertEquals("支付失败", events.last())
        events.clear()
        SDK.selectOrderStatus(PayDataReportingBean(order, "6", "r1", "60钻石"), false)
        waitFor { records("sdk/pay_status") { it["order_no"] == order } == 6 }
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun paidOrderSucceedsAndReportsOnce() {
        IpaynowPlugin.paid = true
        val order = pay()
        IpaynowPlugin.paid = false
        assertEquals("paid", events.last())
        assertEquals("支付成功", getTextOfLatestToast())
        waitFor { records("sdk/collect") { it["order_id"] == order } == 1 }
        SDK.selectOrderStatus(PayDataReportingBean(order, "6", "r1", "60钻石"), false)
        waitFor { records("sdk/pay_status") { it["order_no"] == order } == 2 }
        Thread.sleep(300)
        idleMainLooper()
        assertEquals(1, SDK.logList.count { it.msg.startsWith("DY pay") })
    }

    @Test
    fun forgotPasswordSetsNewPassword() {
        init()
        QuickLogin.mobileNumber = "13900000002"
        SDK.login(game, login)
        waitFor { events.size == 2 }
        QuickLogin.mobileNumber = null
        SDK.login(game, login)
        val login = screen<PasswordLoginActivity>()
        login.tap("忘记密码", "nobody")
        toast("用户不存在")
        login.tap("忘记密码", "13900000002")
        val verify = screen<VerifitionActivity>()
        verify.tap("下一步", "0")
        toast("验证码错误")
        verify.tap("下一步", server.codes["13900000002"]!!)
        screen<SetNewPasswordActivity>().tap("确定", "new-pass")
        toast("密码修改成功，请重新登录")
        login.tap("登录", "13900000002", "new-pass")
        waitFor { events.size == 3 }
        passwordLogin("heidi")
        login.tap("忘记密码", "heidi")
        toast("当前账户未绑定手机号，请联系客服")
    }

    @Test
    fun updateGameIdSubmitRoleAndAntiPlugIn() {
        passwordLogin("ivan")
        SDK.updateGameId("1002")
        waitFor { SDK.logList.last().msg == "变更游戏成功：1002" }
        assertEquals(1, records("sdk/change_game") { it["user_account"] == "ivan" })
        init()
        SDK.getPromoteId("p9")
        SDK.submitRole(RoleBean("r9", "勇者"))
        SDK.AntiPlugIn("r9", "勇者", "s1", "1001")
        waitFor { records("sdk/collect") { it["role_id"] == "r9" && it["promote_id"] == "p9" } == 1 }
        waitFor { records("sdk/anti") { it["role_id"] == "r9" && it["session"]!!.startsWith("saf-1001:") } == 1 }
        assertEquals("stand-in-1.0", SDK.getAliCode())
        assertEquals("1.0.0", SDK.getVCode())
        init("1002")
        SDK.submitRole(RoleBean("r10", "勇者"))
        Thread.sleep(300)
        assertEquals(0, records("sdk/collect") { it["role_id"] == "r10" })
        assertEquals(6, SDK.logList.count { it.msg.contains("勇者") })
    }
}
