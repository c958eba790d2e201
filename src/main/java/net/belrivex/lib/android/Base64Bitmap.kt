package net.belrivex.lib.android

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/** The image in [base64], which may start with a "data:image/…;base64," prefix; null if it is none. */
fun getBase64Bitmap(base64: String): Bitmap? = try {
    val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
} catch (e: IllegalArgumentException) {
    null
}
