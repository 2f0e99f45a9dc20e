package com.galravex.gamesdk.ui.customerservice

import android.os.Bundle
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.utils.toast

class CustomerServiceRequest : BaseHttpRequest("sdk/customer_service")

class CustomerService : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        form("客服", emptyList())
        CustomerServiceRequest().apply {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<Map<String, String>>>() {
                override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
                    mText.text = data.getData()["service"]
                }

                override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
            })
            sendPostRequest()
        }
    }
}
