/*
 * Gathers notification fields; build then makes a new Notification on the channel and copies in
 * the flags set on notification. A Notification.Builder with a channel id needs API 26 or later.
 */
package notify

import android.app.Notification
import android.content.Context

/**
 * Builds a notification on a channel. [notification] holds the fields set directly (icon, flags);
 * the rest is set through the properties and applied by [build].
 */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    var title: CharSequence? = null
    var text: CharSequence? = null
    var category: String? = null
    val notification = Notification()
    private var progressMax = 0
    private var progressIndeterminate = false

    /** Sets or clears flag bits of the notification, e.g. FLAG_ONGOING_EVENT. */
    fun setFlag(mask: Int, value: Boolean) {
        // For example, flags 0b0010 with mask 0b0001 and true become 0b0011, while mask 0b0010
        // with false clears them to 0.
        notification.flags = if (value) notification.flags or mask else notification.flags and mask.inv()
    }

    /**
     * With the defaults, build calls setProgress(0, 0, false), which shows no progress bar.
     */
    fun setProgress(max: Int, indeterminate: Boolean) {
        progressMax = max
        progressIndeterminate = indeterminate
    }

    fun build(): Notification {
        val built = Notification.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setCategory(category)
            .setSmallIcon(notification.icon)
            .setProgress(progressMax, 0, progressIndeterminate)
            .build()
        // OR-merging keeps the flags the builder set and adds the stored ones, but a stored zero
        // bit never clears a flag.
        built.flags = built.flags or notification.flags
        return built
    }

    companion object {
        private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

        /**
         * Cuts text longer than 5120 characters to its first 5120; null and shorter text come back
         * unchanged.
         */
        fun limitText(text: CharSequence?): CharSequence? =
            if (text != null && text.length > MAX_CHARSEQUENCE_LENGTH) text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) else text
    }
}
