// Stand-in for the device-identifier (OAID) SDK: no vendor identifier service is here, so the id comes from ANDROID_ID.
package oaid.sdk

import android.content.Context
import android.provider.Settings
import java.util.UUID

object IdSupplier {
    fun getOAID(context: Context) =
        UUID.nameUUIDFromBytes(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty().toByteArray()).toString()
}
