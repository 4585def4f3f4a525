/*
 * Builds the plain maps sent back to Dart: errors nest their fields under one error key, and
 * results put one key first and then any extras.
 */
package app.utils

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent

/** The error maps sent back to Dart. */
object Errors {
    fun createError(code: String, message: String?, localizedMessage: String?, declineCode: String?, type: String?, stripeErrorCode: String?): Map<String, Any?> =
        mapOf(
            "error" to mapOf(
                "code" to code, "message" to message, "localizedMessage" to localizedMessage,
                "declineCode" to declineCode, "type" to type, "stripeErrorCode" to stripeErrorCode,
            )
        )

    /**
     * The code is always Failed, and decline code, type and Stripe error code stay null; message
     * and localizedMessage come from the throwable.
     */
    fun errorFromThrowable(error: Throwable): Map<String, Any?> =
        createError("Failed", error.message, error.localizedMessage, null, null, null)
}

object Mappers {
    fun createResult(key: String, value: Any?, extras: Map<String, Any?>?): Map<String, Any?> =
        LinkedHashMap<String, Any?>().apply {
            put(key, value)
            extras?.let { putAll(it) }
        }

    fun mapFromPaymentIntent(intent: PaymentIntent): Map<String, Any?> =
        mapOf("id" to intent.id, "status" to intent.status.name, "amount" to intent.amount)

    fun mapFromSetupIntent(intent: SetupIntent): Map<String, Any?> =
        mapOf("id" to intent.id, "status" to intent.status.name, "usage" to intent.usage)
}
