/*
 * Promotes a service to the foreground with a fixed notification id and the connected-device type.
 */
package app.ui.window

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

/** Starts the translation service's foreground state with its type, as API 34 requires. */
object ForegroundServiceCompat {
    private const val NOTIFICATION_ID = 1001

    fun startForegroundCompat(service: Service, notification: Notification) {
        // This three-argument startForeground exists only from API 29.
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }
}
