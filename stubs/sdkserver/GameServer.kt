// Stand-in for the SDK's backend server (JDK HttpServer + Gson): games seed from games.json beside it; users,
// tokens, SMS codes, orders and reports live in memory. Started by main(port), or by tests on port 0.
package sdkserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID

class GameServer(port: Int) {
    class User(val uid: String, val username: String, var password: String, val mobile: String, var token: String = "", var ageStatus: Int = 0)

    private val games = Gson().fromJson(File("stubs/sdkserver/games.json").readText(), Map::class.java)
    private val users = HashMap<String, User>()
    val codes = HashMap<String, String>()
    private val tmpTokens = HashMap<String, User>()
    private val orders = HashMap<String, Boolean>()
    val records = HashMap<String, MutableList<Map<String, String>>>()
    private val http = HttpServer.create(InetSocketAddress(port), 0).apply {
        createContext("/") { ex ->
            val p = ex.requestBody.readBytes().decodeToString().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = Gson().toJson(synchronized(this@GameServer) {
                runCatching { answer(ex.requestURI.path.drop(1), p, ex.requestHeaders.getFirst("Host")) }.getOrElse { error(1000, "参数错误") }
            }).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    val port: Int get() = http.address.port

    private fun ok(data: Any? = null) = mapOf("code" to 200, "msg" to "成功", "data" to data)
    private fun error(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    private fun login(user: User, game: Map<*, *>, first: Boolean): Map<String, Any?> {
        user.token = UUID.randomUUID().toString()
        return ok(mapOf("uid" to user.uid, "username" to user.username, "token" to user.token, "mobile" to user.mobile,
            "bind_phone" to game["bind_phone"], "ageStatus" to user.ageStatus, "is_first_login" to first))
    }

    private fun answer(path: String, p: Map<String, String>, host: String): Map<String, Any?> {
        if (path == "sdk/pay_notify") return if (orders.replace(p["order"]!!, true) != null) ok() else error(1007, "订单不存在")
        val game = games[p["game_id"]] as Map<*, *>? ?: return error(1001, "游戏不存在")
        records.getOrPut(path) { mutableListOf() }.add(p)
        val user = users.values.find { it.token == p["token"] }
        if (user == null && path in listOf("sdk/token_login", "sdk/real_name", "sdk/pay")) return error(1004, "登录已失效")
        val name = p["account"] ?: p["access_token"]?.let { String(Base64.getDecoder().decode(it)) }
        val account = users[name]
        return when (path) {
            "sdk/privacy", "sdk/init", "sdk/app_param", "sdk/yidun", "sdk/customer_service" -> ok(game)
            "sdk/collect", "sdk/change_game", "sdk/anti" -> ok()
            "sdk/login", "sdk/one_click_login" -> if ("account" in p && account != null && account.password != p["password"]) error(1002, "账号或密码错误")
                else login(account ?: User("${10001 + users.size}", name!!, p["password"] ?: "${UUID.randomUUID()}", if ("account" in p) "" else name)
                    .also { users[name] = it }, game, account == null)
            "sdk/token_login" -> login(user!!, game, false)
            "sdk/find_account" -> if (account == null) error(20001, "用户不存在") else if (account.mobile == "") error(20031, "未绑定手机号") else {
                codes[account.mobile] = "${(100000..999999).random()}"
                println("短信验证码 ${account.mobile}: ${codes[account.mobile]}")
                ok(mapOf("uid" to account.uid, "username" to account.username, "mobile" to account.mobile))
            }
            "sdk/verify_code" -> if (codes[p["mobile"]] != p["code"]) error(1005, "验证码错误") else {
                codes.remove(p["mobile"])
                ok(mapOf("tmpToken" to UUID.randomUUID().toString().also { tmpTokens[it] = users.values.first { u -> u.mobile == p["mobile"] } }))
            }
            "sdk/reset_password" -> tmpTokens.remove(p["tmpToken"])?.let { it.password = p["password"]!!; ok() } ?: error(1006, "验证已失效")
            "sdk/real_name" -> if (p["id_card"]!!.length != 18) error(1003, "身份证号码格式错误") else {
                val birth = LocalDate.parse(p["id_card"]!!.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE)
                user!!.ageStatus = if (birth.plusYears(18).isAfter(LocalDate.now())) 1 else 2
                ok(mapOf("ageStatus" to user.ageStatus))
            }
            "sdk/pay" -> "SDK${System.nanoTime()}".let {
                orders[it] = false
                ok(mapOf("order" to it, "pay_params" to Gson().toJson(mapOf("order" to it, "notify_url" to "http://$host/sdk/pay_notify"))))
            }
            "sdk/pay_status" -> orders[p["order_no"]]?.let { ok(mapOf("status" to if (it) "1" else "0")) } ?: error(1007, "订单不存在")
            else -> error(404, "接口不存在")
        }
    }
}

fun main(args: Array<String>) = println("SDK 后端服务已启动，端口 " + GameServer(args.firstOrNull()?.toInt() ?: 8080).port)
