/*
 * PayBean carries the game's purchase request into PayActivity as a Serializable extra, with every
 * field nullable. PayDataReportingBean holds the non-null order number, price, role and item used
 * for reporting once an order exists.
 */
package com.galravex.gamesdk.ui.pay.bean

import java.io.Serializable

class PayBean(
    private val price: String? = null,
    private val role_id: String? = null,
    private val role_name: String? = null,
    private val server_id: String? = null,
    private val server_name: String? = null,
    private val props_name: String? = null
) : Serializable {
    fun getPrice() = price
    fun getRole_id() = role_id
    fun getRole_name() = role_name
    fun getServer_id() = server_id
    fun getServer_name() = server_name
    fun getProps_name() = props_name
}

class PayDataReportingBean(
    private val order: String = "",
    private val price: String = "",
    private val role_id: String = "",
    private val props_name: String = ""
) {
    fun getOrder() = order
    fun getPrice() = price
    fun getRole_id() = role_id
    fun getProps_name() = props_name
}
