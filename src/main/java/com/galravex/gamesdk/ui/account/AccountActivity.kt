/*
 * Account screen that shows the stored user name and has a logout button calling
 * GameSDkConstant.logout.
 */
package com.galravex.gamesdk.ui.account

import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.sp.LoginSp
import com.galravex.gamesdk.utils.GameSDkConstant

class AccountActivity : BaseActivity() {
    override fun initView() = form("当前账号：" + LoginSp.getUserName(), emptyList(), "退出登录" to { GameSDkConstant.logout() })
}
