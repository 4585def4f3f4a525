// Stands in for the Stripe Android SDK's CountryCode.
package com.stripe.android.core.model

data class CountryCode(val value: String)
