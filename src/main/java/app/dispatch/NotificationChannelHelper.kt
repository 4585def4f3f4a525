package app.dispatch

import android.app.NotificationChannel
import android.app.NotificationManager

/** The notification channels of the two foreground services (API 26+). */
object NotificationChannelHelper {
    private const val TRANSLATION_CHANNEL_ID = "translation_foreground"
    private const val UPLOAD_CHANNEL_ID = "upload_foreground"

    fun getTranslationChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(TRANSLATION_CHANNEL_ID)

    fun createTranslationChannel(): NotificationChannel =
        NotificationChannel(TRANSLATION_CHANNEL_ID, "Background translation", NotificationManager.IMPORTANCE_LOW)

    fun configureTranslationChannel(channel: NotificationChannel) {
        channel.description = "Keeps translation running in the background"
        channel.setShowBadge(false)
    }

    fun getUploadChannel(manager: NotificationManager): NotificationChannel? =
        manager.getNotificationChannel(UPLOAD_CHANNEL_ID)

    fun createUploadChannel(): NotificationChannel =
        NotificationChannel(UPLOAD_CHANNEL_ID, "Background upload", NotificationManager.IMPORTANCE_LOW)

    fun configureUploadChannel(channel: NotificationChannel) {
        channel.description = "Shows the progress of audio uploads"
        channel.setShowBadge(false)
    }
}
