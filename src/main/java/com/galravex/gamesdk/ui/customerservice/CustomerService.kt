/*
 * Customer service screen that fetches the service text and replaces the label with the response's
 * service value.
 */
package com.galravex.gamesdk.ui.customerservice

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest

class CustomerService : BaseActivity() {
    override fun initView() {
        form("客服", emptyList())
        BaseHttpRequest("sdk/customer_service").send(emptyMap()) { mText.text = it["service"] }
    }
}
