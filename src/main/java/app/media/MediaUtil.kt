package app.media

import android.os.Build

object MediaUtil {
    val version: Int = Build.VERSION.SDK_INT
}
