// Stands in for the Stripe Android SDK's SelectSavedPaymentMethodsInteractor state.
package com.stripe.android.paymentsheet.ui

class SelectSavedPaymentMethodsInteractor {
    class State(val isEditing: Boolean)
}
