// Stands in for the Stripe Android SDK's intents: StripeIntent with its status, PaymentIntent and SetupIntent.
package com.stripe.android.model

interface StripeIntent {
    val id: String
    val status: Status

    /**
     * The SDK's Status also has RequiresCapture, and each of its statuses carries its API code.
     */
    enum class Status { RequiresPaymentMethod, RequiresConfirmation, RequiresAction, Processing, Succeeded, Canceled }
}

class PaymentIntent(override val id: String, override val status: StripeIntent.Status, val amount: Long) : StripeIntent

class SetupIntent(override val id: String, override val status: StripeIntent.Status, val usage: String) : StripeIntent
