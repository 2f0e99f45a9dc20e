/*
 * Records which payment orders were already reported: isReported tests whether a row exists, and
 * insert ignores an order that is already present.
 */
package com.galravex.gamesdk.db.dao

import android.database.sqlite.SQLiteDatabase

class PayDao(private val db: SQLiteDatabase) {
    fun isReported(order: String) = db.rawQuery("SELECT 1 FROM pay_order WHERE order_no = ?", arrayOf(order)).use { it.moveToFirst() }
    fun insert(order: String) = db.execSQL("INSERT OR IGNORE INTO pay_order VALUES (?)", arrayOf(order))
}
