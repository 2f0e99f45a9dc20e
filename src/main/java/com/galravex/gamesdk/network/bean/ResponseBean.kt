/*
 * Generic server envelope whose defaults mean failure; getData returns data cast to T without a
 * check.
 */
package com.galravex.gamesdk.network.bean

class ResponseBean<T>(val code: Int = -1, val msg: String = "网络请求失败", private val data: T? = null) {
    fun getData(): T = data as T
}
