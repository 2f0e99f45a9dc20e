/*
 * SQLite store with one table of order numbers, keyed by order number so each one appears once.
 * One lazily created helper on the application context is shared process-wide and hands out a
 * PayDao over its writable database.
 */
package com.galravex.gamesdk.db

import android.content.Context
import android.database.sqlite.*
import com.galravex.gamesdk.db.dao.PayDao
import com.galravex.gamesdk.utils.GameSDkConstant

class PayAppDataBase(context: Context) : SQLiteOpenHelper(context, "pay_app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE pay_order (order_no TEXT PRIMARY KEY)")
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    fun payDao() = PayDao(writableDatabase)

    companion object {
        private val mDataBase by lazy { PayAppDataBase(GameSDkConstant.mContext.applicationContext) }

        fun getPayAppData() = mDataBase
    }
}
