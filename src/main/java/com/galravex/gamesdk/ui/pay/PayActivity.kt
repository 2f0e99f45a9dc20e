package com.galravex.gamesdk.ui.pay

import android.os.Bundle
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.HttpConstant
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.galravex.gamesdk.ui.pay.bean.PayDataReportingBean
import com.galravex.gamesdk.utils.GameSDkConstant
import com.galravex.gamesdk.utils.toast

class PayRequest : BaseHttpRequest("sdk/pay")

class PayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payBean = intent.getSerializableExtra("payBean") as PayBean
        form("${payBean.getProps_name()}  ￥${payBean.getPrice()}", emptyList(), "立即支付" to {
            PayRequest().apply {
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<Map<String, String>>>() {
                    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
                        val order = PayDataReportingBean(
                            data.getData()["order"]!!, payBean.getPrice()!!, payBean.getRole_id()!!,
                            payBean.getProps_name().orEmpty()
                        )
                        HttpConstant.initPlugin.setCallResultReceiver { _, _ ->
                            finish()
                            GameSDkConstant.selectOrderStatus(order, true)
                        }.pay(data.getData()["pay_params"]!!)
                    }

                    override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
                })
                sendPostRequest(
                    mapOf(
                        "token" to LoginSp.getToken(),
                        "price" to payBean.getPrice()!!,
                        "role_id" to payBean.getRole_id()!!,
                        "role_name" to payBean.getRole_name()!!,
                        "server_id" to payBean.getServer_id()!!,
                        "server_name" to payBean.getServer_name()!!,
                        "props_name" to payBean.getProps_name().orEmpty()
                    )
                )
            }
        })
    }
}
