// Stand-in for sentry-android-replay's submitSafely (an AAR, obfuscated name a): runs the task on the options' executor, logging a refusal.
package io.sentry.android.replay.util

import io.sentry.SentryLevel
import io.sentry.SentryOptions

fun a(task: Runnable, options: SentryOptions, taskName: String) {
    try {
        options.executorService.submit(task)
    } catch (e: Throwable) {
        options.logger.log(SentryLevel.ERROR, "Failed to submit task $taskName to executor", e)
    }
}
