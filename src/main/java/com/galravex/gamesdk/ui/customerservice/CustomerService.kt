package com.galravex.gamesdk.ui.customerservice

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest

class CustomerServiceRequest : BaseHttpRequest("sdk/customer_service")

class CustomerService : BaseActivity() {
    override fun initView() {
        form("客服", emptyList())
        CustomerServiceRequest().send(emptyMap()) { mText.text = it["service"] }
    }
}
