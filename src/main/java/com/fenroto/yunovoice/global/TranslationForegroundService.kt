/*
 * Runs as a foreground service while translation works in the background, shown through an ongoing
 * notification. onCreate makes sure the notification channel exists on Android 8 and later. Each
 * start command builds the notification and promotes the service, through a compatibility helper
 * on Android 14 and later and directly with id 1001 before that. Destroying the service removes
 * the notification.
 */
package com.fenroto.yunovoice.global

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.bbflight.background_downloader.w0_2
import app.dispatch.NotificationChannelHelper
import notify.NotificationBuilder
import app.ui.window.ForegroundServiceCompat

class TranslationForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            // The channel is created only when the helper finds none, so repeated service creation
            // does not rebuild it.
            if (notificationManager != null &&
                NotificationChannelHelper.getTranslationChannel(notificationManager) == null) {
                w0_2.x()
                val channel = NotificationChannelHelper.createTranslationChannel()
                NotificationChannelHelper.configureTranslationChannel(channel)
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val isAndroid14OrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

        // Rebuilt on every start command; the ongoing flag keeps it from being swiped away while
        // the service runs.
        val notification = NotificationBuilder(this, "translation_foreground").apply {
            title = NotificationBuilder.limitText("Yuno Voice")
            text = NotificationBuilder.limitText("Translating in background")
            this.notification.icon = R.drawable.ic_notification
            setFlag(Notification.FLAG_ONGOING_EVENT, true)
            category = Notification.CATEGORY_SERVICE
        }.build()

        if (isAndroid14OrNewer) {
            ForegroundServiceCompat.startForegroundCompat(this, notification)
            // Not sticky: if the system kills the process, the service stays stopped until
            // something starts it again.
            return Service.START_NOT_STICKY
        }

        startForeground(1001, notification)

        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }
}
