// Stand-in for the SDK's backend server (JDK HttpServer + Gson). Games seed from games.json beside this file;
// users, tokens, SMS codes, orders and reports live in memory, and every answer is worked out from the request.
// Start it with main(port), or from tests on port 0.
package sdkserver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

class GameServer(port: Int) {
    class User(val uid: String, val username: String, var password: String, val mobile: String, var token: String = "", var ageStatus: Int = 0)

    private val games: Map<String, Map<String, String>> = Gson().fromJson(
        File("stubs/sdkserver/games.json").readText(), object : TypeToken<Map<String, Map<String, String>>>() {}.type
    )
    private val users = HashMap<String, User>()
    val codes = HashMap<String, String>()
    private val tmpTokens = HashMap<String, User>()
    private val orders = HashMap<String, Boolean>()
    val records = HashMap<String, MutableList<Map<String, String>>>()
    private val http = HttpServer.create(InetSocketAddress(port), 0)
    val port: Int get() = http.address.port

    init {
        http.createContext("/") { ex ->
            val params = ex.requestBody.readBytes().decodeToString().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val answer = synchronized(this) {
                runCatching { answer(ex.requestURI.path.trimStart('/'), params, ex.requestHeaders.getFirst("Host")) }
                    .getOrElse { mapOf("code" to 1000, "msg" to "参数错误") }
            }
            val body = Gson().toJson(answer).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
    }

    private fun ok(data: Any? = null) = mapOf("code" to 200, "msg" to "成功", "data" to data)

    private fun error(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    private fun login(user: User, game: Map<String, String>, first: Boolean): Map<String, Any?> {
        user.token = UUID.randomUUID().toString()
        return ok(
            mapOf(
                "uid" to user.uid, "username" to user.username, "token" to user.token, "mobile" to user.mobile,
                "bind_phone" to game["bind_phone"], "ageStatus" to user.ageStatus, "is_first_login" to first
            )
        )
    }

    private fun newUser(account: String, password: String, mobile: String) =
        User((10001 + users.size).toString(), account, password, mobile).also { users[account] = it }

    private fun answer(path: String, p: Map<String, String>, host: String): Map<String, Any?> {
        if (path == "sdk/pay_notify") return if (orders.replace(p["order"]!!, true) != null) ok() else error(1007, "订单不存在")
        val game = games[p["game_id"]] ?: return error(1001, "游戏不存在")
        records.getOrPut(path) { mutableListOf() }.add(p)
        val user = users.values.find { it.token == p["token"] }
        val account = users[p["account"]]
        return when (path) {
            "sdk/privacy", "sdk/init", "sdk/app_param", "sdk/yidun", "sdk/customer_service" -> ok(game)
            "sdk/collect", "sdk/change_game", "sdk/anti" -> ok()
            "sdk/login" -> when {
                account == null -> login(newUser(p["account"]!!, p["password"]!!, ""), game, true)
                account.password != p["password"] -> error(1002, "账号或密码错误")
                else -> login(account, game, false)
            }
            "sdk/one_click_login" -> {
                val mobile = String(Base64.getDecoder().decode(p["access_token"]))
                login(users[mobile] ?: newUser(mobile, "", mobile), game, users[mobile] == null)
            }
            "sdk/token_login" -> if (user == null) error(1004, "登录已失效，请重新登录") else login(user, game, false)
            "sdk/find_account" -> when {
                account == null -> error(20001, "用户不存在")
                account.mobile == "" -> error(20031, "当前账户未绑定手机号")
                else -> {
                    codes[account.mobile] = "%06d".format(Random.nextInt(1000000))
                    println("短信验证码 ${account.mobile}: ${codes[account.mobile]}")
                    ok(mapOf("uid" to account.uid, "username" to account.username, "mobile" to account.mobile))
                }
            }
            "sdk/verify_code" -> if (p["code"] == null || codes[p["mobile"]] != p["code"]) error(1005, "验证码错误") else {
                val tmpToken = UUID.randomUUID().toString()
                tmpTokens[tmpToken] = users.values.first { it.mobile == p["mobile"] }
                codes.remove(p["mobile"])
                ok(mapOf("tmpToken" to tmpToken))
            }
            "sdk/reset_password" -> tmpTokens.remove(p["tmpToken"])?.let { it.password = p["password"]!!; ok() }
                ?: error(1006, "验证已失效")
            "sdk/real_name" -> {
                val idCard = p["id_card"]!!
                if (user == null) return error(1004, "登录已失效，请重新登录")
                if (idCard.length != 18) return error(1003, "身份证号码格式错误")
                val birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                user.ageStatus = if (birth.plusYears(18).isAfter(LocalDate.now())) 1 else 2
                ok(mapOf("ageStatus" to user.ageStatus))
            }
            "sdk/pay" -> if (user == null) error(1004, "登录已失效，请重新登录") else {
                val order = "SDK" + System.nanoTime()
                orders[order] = false
                ok(mapOf("order" to order, "pay_params" to Gson().toJson(mapOf("order" to order, "notify_url" to "http://$host/sdk/pay_notify"))))
            }
            "sdk/pay_status" -> orders[p["order_no"]]?.let { ok(mapOf("status" to if (it) "1" else "0")) } ?: error(1007, "订单不存在")
            else -> error(404, "接口不存在")
        }
    }
}

fun main(args: Array<String>) {
    val server = GameServer(args.firstOrNull()?.toInt() ?: 8080)
    println("SDK 后端服务已启动：http://127.0.0.1:${server.port}/")
}
