// Stand-in for the SDK's backend server; games seed from games.json, the rest lives in memory.
package sdkserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.*
import java.time.LocalDate
import java.time.format.DateTimeFormatter.BASIC_ISO_DATE
import java.util.*

class GameServer(port: Int) {
    class User(val uid: String, val username: String, @Transient var password: String?, val mobile: String, var token: String = "",
               var ageStatus: Int = 0, var bind_phone: Any? = null, var is_first_login: Boolean = true)

    private val games = Gson().fromJson(File("stubs/sdkserver/games.json").readText(), Map::class.java)
    private val users = HashMap<String, User>()
    private val tmpTokens = HashMap<String, User>()
    private val orders = HashMap<String, Boolean>()
    val codes = HashMap<String, String>()
    val records = HashMap<String, MutableList<Map<String, String>>>()
    private val http = HttpServer.create(InetSocketAddress(port), 0).apply {
        createContext("/") { ex ->
            val p = ex.requestBody.readBytes().decodeToString().split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = Gson().toJson(synchronized(this@GameServer) {
                runCatching { answer(ex.requestURI.path.drop(1), p, ex.requestHeaders.getFirst("Host")) }.getOrElse { error(1000, "参数错误") }
            }).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    val port get() = http.address.port

    private fun ok(data: Any = mapOf<String, Any>()) = mapOf("code" to 200, "msg" to "成功", "data" to data)
    private fun error(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    private fun answer(path: String, p: Map<String, String>, host: String): Map<String, Any?> {
        if (path == "sdk/pay_notify") return ok(orders.replace(p["order"]!!, true)!!)
        val game = games[p["game_id"]] as Map<*, *>? ?: return error(1001, "游戏不存在")
        records.getOrPut(path) { mutableListOf() }.add(p)
        val name = p["account"] ?: p["access_token"]?.let { String(Base64.getDecoder().decode(it)) }
        var user = users.values.find { it.token == p["token"] } ?: users[name]
        if (user == null && path in listOf("sdk/token_login", "sdk/real_name", "sdk/pay")) return error(1004, "登录已失效")
        return when (path) {
            "sdk/login", "sdk/one_click_login", "sdk/token_login" -> {
                if (path == "sdk/login" && user != null && user.password != p["password"]) return error(1002, "账号或密码错误")
                user = user ?: User("${10001 + users.size}", name!!, p["password"], if ("account" in p) "" else name).also { users[name] = it }
                ok(user.apply {
                    is_first_login = token == ""
                    token = "${UUID.randomUUID()}"
                    bind_phone = game["bind_phone"]
                })
            }
            "sdk/find_account" -> if (user == null) error(20001, "用户不存在") else if (user.mobile == "") error(20031, "未绑定手机号") else {
                codes[user.mobile] = "${(100000..999999).random()}"
                // The code is only printed and kept in codes, where tests can read it; no SMS is
                // sent.
                println("短信验证码 ${user.mobile}: ${codes[user.mobile]}")
                ok(mapOf("uid" to user.uid, "username" to user.username, "mobile" to user.mobile))
            }
            "sdk/verify_code" -> if (codes[p["mobile"]] != p["code"]) error(1005, "验证码错误") else {
                codes.remove(p["mobile"])
                ok(mapOf("tmpToken" to "${UUID.randomUUID()}".also { tmpTokens[it] = users[p["mobile"]]!! }))
            }
            "sdk/reset_password" -> ok().also { tmpTokens.remove(p["tmpToken"])!!.password = p["password"] }
            "sdk/real_name" -> if (p["id_card"]!!.length != 18) error(1003, "身份证号码格式错误") else ok(user!!.apply {
                // The only identity check is an 18-character length plus the birth date read from
                // characters 6 to 13; the number is not verified against anything else.
                ageStatus = if (LocalDate.parse(p["id_card"]!!.substring(6, 14), BASIC_ISO_DATE).plusYears(18) > LocalDate.now()) 1 else 2
            })
            "sdk/pay" -> "SDK${System.nanoTime()}".let {
                orders[it] = false
                ok(mapOf("order" to it, "pay_params" to """{"order":"$it","notify_url":"http://$host/sdk/pay_notify"}"""))
            }
            "sdk/pay_status" -> ok(mapOf("status" to if (orders[p["order_no"]]!!) "1" else "0"))
            else -> ok(game)
        }
    }
}

fun main(args: Array<String>) = println("port " + GameServer(args.firstOrNull()?.toInt() ?: 8080).port)
