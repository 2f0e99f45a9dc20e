/*
 * Response models for login, phone lookup and privacy texts. Field names follow the server's
 * snake_case JSON keys so Gson can fill them, and the defaults let a no-argument LoginBean stand
 * for a logged-out user, as LoginSp.clearLogin relies on.
 */
package com.galravex.gamesdk.login.bean

import java.io.Serializable

class LoginBean(
    val uid: String = "",
    val username: String = "",
    val token: String = "",
    val mobile: String = "",
    val bind_phone: Int? = 0,
    val ageStatus: Int = 0,
    private val is_first_login: Boolean? = false
) : Serializable {
    fun is_first_login() = is_first_login
}

class ChangePhoneBean(val uid: String? = null, val username: String? = null, val mobile: String? = null)

class PrivacyBean(
    private val protocol: String = "",
    private val share_list: String = "",
    private val register_agree: String = "",
    private val children_privacy: String = "",
    private val privacy_agree: String = ""
) {
    fun getProtocol() = protocol
    fun getShare_list() = share_list
    fun getRegister_agree() = register_agree
    fun getChildren_privacy() = children_privacy
    fun getPrivacy_agree() = privacy_agree
}
