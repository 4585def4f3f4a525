// Stands in for the Stripe Android SDK's PaymentSelection.
package com.stripe.android.paymentsheet.model

class PaymentSelection(val label: String)
