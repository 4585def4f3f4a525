// Stands in for the Stripe Android SDK's vertical-mode screens: the manage interactor, the form interactor and the obfuscated form content c.
package com.stripe.android.paymentsheet.verticalmode

import com.stripe.android.paymentsheet.DisplayableSavedPaymentMethod
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator
import com.stripe.android.paymentsheet.forms.FormFieldValues

class ManageScreenInteractor {
    class State(val isEditing: Boolean)
}

class DefaultManageScreenInteractor {
    companion object {
        /** Removes the saved method through the mutator. */
        fun c(mutator: SavedPaymentMethodMutator, method: DisplayableSavedPaymentMethod): Any? {
            mutator.removed.add(method)
            return Unit
        }
    }
}

class VerticalModeFormInteractor(val paymentMethodCode: String)

class c(val interactor: VerticalModeFormInteractor, val values: FormFieldValues)
