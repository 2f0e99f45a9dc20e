/*
 * Robolectric end-to-end tests that drive the SDK against a local GameServer. The test class is
 * itself every listener and records each callback as a short string in events, so the checks
 * compare that list. Helpers wait by idling the main looper while responses arrive on OkHttp
 * threads; they also open the next activity the SDK started, fill its fields and press a button.
 */
package com.galravex.gamesdk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.*
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.callback.*
import com.galravex.gamesdk.dialog.SPUtils
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.pay.bean.*
import com.galravex.gamesdk.utils.*
import com.galravex.gamesdk.utils.GameSDkConstant as SDK
import com.galravex.gamesdk.utils.bean.RoleBean
import com.galravex.gamesdk.widget.floatview.FloatPopup
import com.ipaynow.plugin.api.IpaynowPlugin
import com.netease.nis.quicklogin.QuickLogin
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import sdkserver.GameServer
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class SdkTest : ILoginCallback, InitCallback, IPaySuccessCallback, ILogoutCallback, IIdentificationCallback, RefreshTokenCallback {
    companion object {
        /**
         * Shared by every test and created on first use; setUp reads its port.
         */
        val server by lazy { GameServer(0) }
    }

    /**
     * A bare activity standing for the game: the SDK starts its screens from it, and the tests
     * read them back from its shadow.
     */
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each callback appends one entry: the user name on login, the error code on login failure,
     * age plus the status on real-name success, and fixed words for the rest.
     */
    val events = mutableListOf<String>()
    override fun loginSuccess(data: LoginBean) { events += data.username }
    override fun loginDefeat(code: Int, msg: String) { events += "$code" }
    override fun initSuccess() { events += "init" }
    override fun initError() { events += "initError" }
    override fun payResultSuccess() { events += "paid" }
    override fun payResultError(msg: String) { events += msg }
    override fun logout() { events += "logout" }
    override fun identificationSuccess(ageStatus: Int) { events += "age$ageStatus" }
    override fun refreshToken(token: String) { events += "token" }

    @Before
    fun setUp() {
        // Points the SDK at the local server before each test.
        HttpConstant.rootUrl = "http://127.0.0.1:${server.port}/"
        // Resets shared static state that outlives a single test: no fetched phone number, an
        // empty log, and this class registered as the pay, logout, identification and token
        // listener.
        QuickLogin.mobileNumber = null
        SDK.mLogList.clear()
        SDK.pauSuccess(this)
        SDK.addLogoutCallback(this)
        SDK.setIdentificationCallback(this)
        SDK.refreshToken(this)
    }

    fun waitFor(condition: () -> Boolean) {
        // Runs up to 300 rounds, each idling the main looper for 100 ms and sleeping 10 ms so
        // network threads can progress, and fails the test if the condition never holds.
        repeat(300) { if (condition()) return else ShadowLooper.idleMainLooper(100, MILLISECONDS).also { Thread.sleep(10) } }
        fail()
    }

    /**
     * Waits until the newest event equals the given one.
     */
    fun last(event: String) = waitFor { events.lastOrNull() == event }
    fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }
    /**
     * Counts requests to path that carried value in any parameter.
     */
    fun posted(path: String, value: String) = server.records[path].orEmpty().count { value in it.values }

    fun init(gameId: String = "1001") {
        // Sets the consent flag in advance so init does not stop at the privacy screen.
        SPUtils.put(game, "isFirstPrivacy", "1")
        events.clear()
        SDK.init(game, gameId, this)
        // Init reports success or error as the first event.
        waitFor { events.isNotEmpty() }
    }

    //等 SDK 打开 name 页面，填好输入框，点按钮
    fun screen(name: String, button: String = "", vararg input: String): BaseActivity {
        var intent = Intent()
        // Polls the game's queue of started activities until an intent for a class whose name ends
        // with name appears, then builds that activity from it.
        waitFor { shadowOf(game).nextStartedActivity?.also { intent = it }?.component?.className?.endsWith(name) == true }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(BaseActivity::class.java), intent).setup().get().tap(button, *input)
    }

    fun BaseActivity.tap(button: String, vararg input: String) = also {
        // form adds every view as a child of the label's parent, so this finds the fields and
        // buttons.
        val views = (mText.parent as ViewGroup).run { (0 until childCount).map { getChildAt(it) } }
        // Inputs fill the EditTexts in order, and extra fields stay untouched.
        views.filterIsInstance<EditText>().zip(input).forEach { (edit, text) -> edit.setText(text) }
        // An unmatched or empty button name clicks nothing, which lets screen just open a page.
        views.firstOrNull { it is Button && it.text == button }?.performClick()
    }

    fun login(account: String) {
        init()
        SDK.login(game, this)
        // Uses the fixed password a123456, then waits for a login event carrying the account as
        // the user name.
        screen("PasswordLoginActivity", "登录", account, "a123456")
        last(account)
    }

    @Test
    fun initAsksPrivacyOnce() {
        // With no consent flag yet, init must show the privacy screen; refusing must yield only
        // initError and leave the log empty.
        SDK.init(game, "1001", this)
        screen("PrivacyDialogActivity", "不同意")
        assertTrue(events == listOf("initError") && SDK.logList.isEmpty())
        SDK.init(game, "1001", this)
        screen("PrivacyDialogActivity", "同意")
        // After agreeing, init must succeed and an activation event must reach sdk/collect.
        waitFor { events.last() == "init" && posted("sdk/collect", "sdk_act") > 0 }
        assertTrue(HttpConstant.SDK_IS_BAG == "1" && HttpConstant.protocol.isNotEmpty() && SDK.logList.any { it.msg.startsWith("IMEI") })
        // Game id 9999 is expected to end in initError.
        init("9999")
        assertEquals(listOf("initError"), events)
    }

    @Test
    fun passwordOneClickAndBoxLogin() {
        login("alice")
        SDK.login(game, this)
        // A wrong password must report error code 1002.
        screen("PasswordLoginActivity", "登录", "alice", "wrong")
        last("1002")
        // With a number already fetched, login goes through one-click and the user name is the
        // number.
        QuickLogin.mobileNumber = "13900000001"
        SDK.login(game, this)
        last("13900000001")
        // Without a token on the clipboard, box login must decline.
        assertFalse(SDK.autoLodinBy996Box(game, this))
        // Puts the stored token on the clipboard, Base64-encoded; box login must then accept it,
        // mark the session as a box login and clear the clipboard.
        CopyUtil.copyToClipboard(android.util.Base64.encodeToString(LoginSp.getToken().toByteArray(), android.util.Base64.DEFAULT), game)
        assertTrue(SDK.autoLodinBy996Box(game, this) && SDK.isBoxLogin() && CopyUtil.getClipboardContext(game) == "")
        screen("AutoLoginActivity")
        // Auto login must refresh the token before it reports the login.
        waitFor { events.takeLast(2) == listOf("token", "13900000001") }
    }

    @Test
    fun weakPasswordRule() {
        // With account bob, the passwords ab12, 12345678 and bob are weak, abc123 passes and the
        // empty one is skipped, which gives three dialogs.
        for (password in listOf("ab12", "12345678", "bob", "abc123", "")) Alert.AlertPasswordEasy(game, password, "bob")
        assertEquals(3, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun realNameCheckTokenAndForgotPassword() {
        login("bob")
        // A 14-digit ID number must be refused with a format error toast before the 18-digit one
        // succeeds with age status 2.
        val realName = screen("RealNameActivity", "提交", "张三", "11010119900101")
        toast("身份证号码格式错误")
        realName.tap("提交", "张三", "110101199001011234")
        last("age2")
        // With a valid stored token, checkToken must log bob back in through AutoLoginActivity;
        // afterwards getBindPhone must read 1 and a dialog must have been shown.
        SDK.checkToken(game, this)
        screen("AutoLoginActivity")
        last("bob")
        assertTrue("token" in events && SDK.getBindPhone() == 1 && ShadowDialog.getLatestDialog() != null)
        // A bad token must fall back to the password screen, where forgot-password for an account
        // without a phone reports 1004 and shows a toast.
        LoginSp.setToken("bad")
        SDK.checkToken(game, this)
        screen("AutoLoginActivity")
        val login = screen("PasswordLoginActivity", "忘记密码", "bob")
        assertEquals("1004", events.last())
        toast("当前账户未绑定手机号，请联系客服")
        // After a one-click login by phone, the reset flow uses the code the server issued for
        // that number, and the new password must then log in a second time.
        QuickLogin.mobileNumber = "13900000002"
        SDK.login(game, this)
        last("13900000002")
        login.tap("忘记密码", "13900000002")
        screen("VerifitionActivity").tap("下一步", server.codes["13900000002"]!!)
        screen("SetNewPasswordActivity", "确定", "new-pass")
        login.tap("登录", "13900000002", "new-pass")
        waitFor { events.count { it == "13900000002" } == 2 }
    }

    @Test
    fun floatBallAccountLogoutAndService() {
        login("erin")
        SDK.onResume(game)
        // onResume must show the float button, and tapping it opens the account page.
        waitFor { FloatPopup.getInstance().isShowing }
        FloatPopup.getInstance().contentView.performClick()
        SDK.onPause()
        val account = screen("AccountActivity", "退出登录")
        // Logout must finish the page, clear the token and notify the game.
        assertTrue(account.mText.text == "当前账号：erin" && account.isFinishing && LoginSp.getToken() == "" && events.last() == "logout")
        SDK.onDestroy(game)
        SDK.gameService(game)
        val service = screen("CustomerService")
        // The service page label must be replaced with the server text.
        waitFor { service.mText.text == "客服QQ：800001001" }
    }

    @Test
    fun payUnpaidRetriesThenPaidReportsOnce() {
        login("dave")
        // A purchase without an item name must be refused with a toast before any screen opens.
        SDK.gamePay(game, PayBean("6", "r1", "", "s1", "一区"))
        toast("支付参数不能为空")
        // Each order is checked twice, once after the plugin returns and once directly; an unpaid
        // order is expected to total 6 status posts with retries, and a paid one 2.
        for (paid in listOf(false, true)) {
            IpaynowPlugin.paid = paid
            SDK.gamePay(game, PayBean("6.5", "r1", "勇者", "s1", "一区", "钻石"))
            screen("PayActivity", "立即支付")
            last(if (paid) "paid" else "支付失败")
            val order = server.records["sdk/pay_status"]!!.last()["order_no"]!!
            // The direct check passes false, and no event is expected from it.
            SDK.selectOrderStatus(PayDataReportingBean(order, "6.5", "r1"), false)
            waitFor { posted("sdk/pay_status", order) == if (paid) 2 else 6 }
        }
        IpaynowPlugin.paid = false
        // Lets late retries finish, so the final checks can prove that no extra events or reports
        // arrived.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("支付失败", "paid"), events.drop(2))
        // The paid order must be reported once, although its status was confirmed twice.
        assertEquals(1, posted("sdk/collect", "sdk_pay_notify"))
    }

    @Test
    fun gameIdRoleAntiPlugInAndVersion() {
        login("ivan")
        // After login the SDK must fetch app params for game 1001.
        waitFor { posted("sdk/app_param", "1001") > 0 }
        SDK.AntiPlugIn("r9", "勇者", "s1", "1001")
        SDK.getPromoteId("p9")
        SDK.submitRole(RoleBean("r9", "勇者"))
        SDK.updateGameId("1002")
        // Promote id p9 must be sent once, and switching the game id must log success.
        waitFor { posted("sdk/collect", "p9") == 1 && SDK.logList.last().msg == "变更游戏成功：1002" }
        // The anti-cheat post must carry a session starting with saf-1001:.
        waitFor { server.records["sdk/anti"].orEmpty().any { it["session"]!!.startsWith("saf-1001:") } }
        // getAliCode and getVCode are checked together as one concatenated string.
        assertEquals("stand-in-1.0" + "1.0.0", SDK.getAliCode() + SDK.getVCode())
    }
}
