/*
 * Payment screen that shows the item and price from the PayBean extra, creates an order on the
 * server, then starts the payment plugin with the returned pay_params. Whatever result the plugin
 * reports, the screen closes and the order is handed to GameSDkConstant.selectOrderStatus with
 * true.
 */
package com.galravex.gamesdk.ui.pay

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.*
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.pay.bean.*
import com.galravex.gamesdk.utils.GameSDkConstant

class PayActivity : BaseActivity() {
    override fun initView() {
        val bean = intent.getSerializableExtra("payBean") as PayBean
        form("${bean.getProps_name()}  ￥${bean.getPrice()}", emptyList(), "立即支付" to {
            BaseHttpRequest("sdk/pay").send(bean.run {
                mapOf("token" to LoginSp.getToken(), "price" to getPrice()!!, "role_id" to getRole_id()!!, "server_id" to getServer_id()!!, "props_name" to getProps_name().orEmpty())
            }) {
                val order = PayDataReportingBean(it["order"]!!, bean.getPrice()!!, bean.getRole_id()!!, bean.getProps_name().orEmpty())
                HttpConstant.initPlugin.setCallResultReceiver {
                    finish()
                    GameSDkConstant.selectOrderStatus(order, true)
                }.pay(it["pay_params"]!!)
            }
        })
    }
}
