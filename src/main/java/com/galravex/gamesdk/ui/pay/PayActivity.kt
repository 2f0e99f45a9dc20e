package com.galravex.gamesdk.ui.pay

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.*
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.pay.bean.*
import com.galravex.gamesdk.utils.GameSDkConstant

class PayRequest : BaseHttpRequest("sdk/pay")

class PayActivity : BaseActivity() {
    override fun initView() {
        val bean = intent.getSerializableExtra("payBean") as PayBean
        form("${bean.getProps_name()}  ￥${bean.getPrice()}", emptyList(), "立即支付" to {
            PayRequest().send(
                mapOf(
                    "token" to LoginSp.getToken(), "price" to bean.getPrice()!!, "role_id" to bean.getRole_id()!!,
                    "role_name" to bean.getRole_name()!!, "server_id" to bean.getServer_id()!!,
                    "server_name" to bean.getServer_name()!!, "props_name" to bean.getProps_name().orEmpty()
                )
            ) {
                val order = PayDataReportingBean(it["order"]!!, bean.getPrice()!!, bean.getRole_id()!!, bean.getProps_name().orEmpty())
                HttpConstant.initPlugin.setCallResultReceiver {
                    finish()
                    GameSDkConstant.selectOrderStatus(order, true)
                }.pay(it["pay_params"]!!)
            }
        })
    }
}
