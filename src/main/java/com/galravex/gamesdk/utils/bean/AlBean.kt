/*
 * Plain holders, one for a switch flag with an app id and one for a role's id and name.
 */
package com.galravex.gamesdk.utils.bean

class AlBean(val switch: Int = 0, val saf_appid: String = "")

class RoleBean(val roleId: String = "", val roleName: String = "")
