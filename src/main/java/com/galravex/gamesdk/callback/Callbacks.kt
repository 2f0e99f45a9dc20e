/*
 * Listener interfaces through which the SDK reports init, login, payment, phone change, logout,
 * real-name age status, verification and token refresh results back to the game; SplashCallback
 * declares no methods.
 */
package com.galravex.gamesdk.callback

import com.galravex.gamesdk.login.bean.*

interface ILoginCallback {
    fun loginSuccess(data: LoginBean)
    fun loginDefeat(code: Int, msg: String)
}

interface InitCallback {
    fun initSuccess()
    fun initError()
}

interface IPaySuccessCallback {
    fun payResultSuccess()
    fun payResultError(msg: String)
}

interface IChangeCallback {
    fun changeSuccess(data: ChangePhoneBean)
    fun changeError(code: Int, msg: String)
}

interface ILogoutCallback { fun logout() }

interface IIdentificationCallback { fun identificationSuccess(ageStatus: Int) }

interface VerificationCallback { fun verificationSuccess(code: Int) }

interface RefreshTokenCallback { fun refreshToken(token: String) }

interface SplashCallback
