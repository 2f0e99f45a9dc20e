/*
 * Mutable global configuration: the root URL, the ids sent with every request, analytics keys,
 * policy texts and device identifiers. The payment and one-click login plugins are lateinit and
 * must be assigned before use.
 */
package com.galravex.gamesdk.network

import com.ipaynow.plugin.api.IpaynowPlugin
import com.netease.nis.quicklogin.QuickLogin

object HttpConstant {
    var rootUrl = "http://127.0.0.1:8080/"
    var SDK_GAME_ID = ""
    var SDK_CHANNEL_ID = ""
    var SDK_APPID = ""
    var SDK_SHA1Key = ""
    var SDK_PROMOTE_ID = ""
    var UMKEY = ""
    var UMCHANNEL = ""
    var SDK_JL_KEY = ""
    var SDK_JL_CHANNEL = ""
    var SDK_PACK_NAME = ""
    var protocol = ""
    var SDK_SHARE_LIST = ""
    var SDK_RESIGN_PRIVACY = ""
    var SDK_CHILDREN_PRIVACY = ""
    var SDK_USER_PRIVACY = ""
    lateinit var initPlugin: IpaynowPlugin
    lateinit var quickLogin: QuickLogin
    var IMEI = ""
    var SDK_DEVICE_ID = ""
    var OAID = ""
    var YIDUN_KEY = ""
    var SDK_IS_BAG = "0"
}
