/*
 * Looks up the device OAID and stores it in HttpConstant.OAID.
 */
package com.galravex.gamesdk.oaid

import android.content.Context
import com.galravex.gamesdk.network.HttpConstant
import oaid.sdk.IdSupplier

class MiitHelper {
    fun getDeviceIds(context: Context) {
        HttpConstant.OAID = IdSupplier.getOAID(context)
    }
}
