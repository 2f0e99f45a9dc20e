package com.galravex.gamesdk.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.galravex.gamesdk.db.dao.PayDao
import com.galravex.gamesdk.utils.GameSDkConstant

class PayAppDataBase(private val context: Context) : SQLiteOpenHelper(context, "pay_app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE pay_order (order_no TEXT PRIMARY KEY)")
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    fun payDao() = PayDao(writableDatabase)

    companion object {
        private var mDataBase: PayAppDataBase? = null

        fun getPayAppData(): PayAppDataBase {
            val context = GameSDkConstant.mContext.applicationContext
            if (mDataBase?.context != context) mDataBase = PayAppDataBase(context)
            return mDataBase!!
        }
    }
}
