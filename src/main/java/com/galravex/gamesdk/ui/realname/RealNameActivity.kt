package com.galravex.gamesdk.ui.realname

import android.os.Bundle
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.BaseHttpRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.utils.GameSDkConstant
import com.galravex.gamesdk.utils.toast

class RealNameRequest : BaseHttpRequest("sdk/real_name")

class RealNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        form("实名认证", listOf("请输入真实姓名", "请输入身份证号"), "提交" to { (name, idCard) ->
            if (name.isEmpty() || idCard.isEmpty()) {
                toast("姓名或身份证号不能为空")
            } else RealNameRequest().apply {
                setCallback(object : BaseHttpRequest.Callback<ResponseBean<Map<String, String>>>() {
                    override fun onRequestSuccess(data: ResponseBean<Map<String, String>>) {
                        toast("实名认证成功")
                        finish()
                        GameSDkConstant.callbackIdentificationSuccess(data.getData()["ageStatus"]!!.toInt())
                    }

                    override fun onRequestDefeat(data: ResponseBean<*>) = toast(data.msg)
                })
                sendPostRequest(mapOf("token" to LoginSp.getToken(), "real_name" to name, "id_card" to idCard))
            }
        })
    }
}
