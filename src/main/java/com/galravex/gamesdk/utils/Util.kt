package com.galravex.gamesdk.utils

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.widget.Toast
import com.galravex.gamesdk.network.BaseHttpRequest
import org.json.JSONObject
import java.util.UUID

object Util {
    fun getAssetsString(context: Context, fileName: String) = context.assets.open(fileName).reader().use { it.readText() }
    fun isSdkInfo(json: JSONObject, key: String): String = json.optString(key)
}

object AppName {
    fun getAppName(): String = GameSDkConstant.mContext.packageName
}

object DeviceUtils {
    fun getDeviceId() = UUID.nameUUIDFromBytes((Build.FINGERPRINT + getAndroidID(GameSDkConstant.mContext)).toByteArray()).toString()
    fun getAndroidID(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    fun getDeviceInfo(context: Context) = Build.MODEL + "/" + getAndroidID(context)
}

object ProxyUtils {
    fun getString(name: String) = getString(null, name)
    fun getString(context: Context?, name: String) = (context ?: GameSDkConstant.mContext).run { resources.getIdentifier(name, "string", packageName) }
}

fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

object ToastUtils {
    fun show(msg: String) = GameSDkConstant.mContext.toast(msg)
}

object CopyUtil {
    private fun manager(context: Context) = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    fun getClipboardContext(context: Context) = manager(context).primaryClip?.getItemAt(0)?.text?.toString()
    fun copyToClipboard(text: String, context: Context) = manager(context).setPrimaryClip(ClipData.newPlainText("", text))
}

object MD5Util {
    fun decodeValue(value: String) = String(Base64.decode(value, Base64.DEFAULT))
}

object Alert {
    private fun show(context: Context, title: String, msg: String) = AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show()
    fun alertBindPhone(context: Context) = show(context, "绑定手机号", "为了您的账号安全，请尽快绑定手机号")

    fun AlertPasswordEasy(context: Context, password: String, account: String) {
        if (password.isNotEmpty() && (password.length < 6 || password.all { it.isDigit() } || password == account)) {
            show(context, "密码过于简单", "您的密码过于简单，请尽快修改密码")
        }
    }
}

object CollectUtils {
    fun initActivate(map: Map<String, String>) = BaseHttpRequest("sdk/collect").sendPostRequest(map)
}
