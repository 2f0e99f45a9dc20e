/*
 * One SDK log entry: a message and its epoch-millisecond timestamp.
 */
package com.galravex.gamesdk.ui.logoutput

class LogBean(val msg: String, val time: Long)
