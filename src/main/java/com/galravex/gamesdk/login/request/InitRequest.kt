/*
 * One BaseHttpRequest subclass per endpoint. Each only fixes the path appended to the root URL,
 * while parameters and callbacks are supplied at each call.
 */
package com.galravex.gamesdk.login.request

import com.galravex.gamesdk.network.BaseHttpRequest

class InitRequest : BaseHttpRequest("sdk/init")

class AppParamRequest : BaseHttpRequest("sdk/app_param")

class InitYiDunRequest : BaseHttpRequest("sdk/yidun")

class ChangeGameRequest : BaseHttpRequest("sdk/change_game")

class LoginRequest : BaseHttpRequest("sdk/login")

class OneClickLoginRequest : BaseHttpRequest("sdk/one_click_login")

class TokenLoginRequest : BaseHttpRequest("sdk/token_login")

class FindAccountRequest : BaseHttpRequest("sdk/find_account")
