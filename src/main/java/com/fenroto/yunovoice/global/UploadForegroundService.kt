/*
 * Keeps a background upload in the foreground with an ongoing upload notification. It uses the
 * same missing-channel check as the translation service, but always calls startForeground
 * directly, with id 1002 so its notification stays separate from the translation one.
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

/**
 * Shows a persistent notification while a background upload is running.
 */
class UploadForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            // Created only when missing, and only on Android 8 and later, where channels exist.
            if (nm != null && NotificationChannelHelper.getUploadChannel(nm) == null) {
                w0_2.x()
                val chan = NotificationChannelHelper.createUploadChannel()
                NotificationChannelHelper.configureUploadChannel(chan)
                nm.createNotificationChannel(chan)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationBuilder(this, "upload_foreground").apply {
            title = NotificationBuilder.limitText("Uploading audio...")
            text = NotificationBuilder.limitText("Preparing...")
            this.notification.icon = R.drawable.ic_notification
            setFlag(Notification.FLAG_ONGOING_EVENT, true)
            setProgress(0, true)
            category = Notification.CATEGORY_SERVICE
        }.build()

        startForeground(1002, notification)
        // Sticky: the system may recreate the service after killing it and call this again with a
        // null intent, which works because the intent is never read.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        // Passing true also removes the notification when the service leaves the foreground.
        stopForeground(true)
        super.onDestroy()
    }
}
