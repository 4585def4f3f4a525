// Stands in for the Stripe Android SDK's saved payment methods and their mutator.
package com.stripe.android.paymentsheet

class DisplayableSavedPaymentMethod(val id: String)

class SavedPaymentMethodMutator {
    val removed = ArrayList<DisplayableSavedPaymentMethod>()
}
