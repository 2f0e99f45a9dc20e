// Stand-in for the device-identifier (OAID) SDK: no vendor identifier service is here, so the id is derived from ANDROID_ID.
package oaid.sdk

import android.content.Context
import android.provider.Settings
import java.util.UUID

object IdSupplier {
    fun getOAID(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }
}
