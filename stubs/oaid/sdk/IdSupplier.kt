// Stand-in for the OAID SDK: no vendor id service here, so it answers ANDROID_ID.
package oaid.sdk

import android.content.Context
import android.provider.Settings

object IdSupplier {
    fun getOAID(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
