// Stands in for the Stripe Android SDK's PaymentSheetScreen: three screens that keep the state they are shown with.
package com.stripe.android.paymentsheet.navigation

import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcCompletionState
import com.stripe.android.paymentsheet.ui.SelectSavedPaymentMethodsInteractor
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor

class PaymentSheetScreen {
    class CvcRecollection {
        var state: CvcCompletionState? = null

        companion object {
            @JvmStatic
            fun a(s: CvcRecollection, state: CvcCompletionState): Any? {
                s.state = state
                return state.complete
            }
        }
    }

    class ManageSavedPaymentMethods {
        var state: ManageScreenInteractor.State? = null

        companion object {
            @JvmStatic
            fun b(s: ManageSavedPaymentMethods, state: ManageScreenInteractor.State): Any? {
                s.state = state
                return state.isEditing
            }
        }
    }

    class SelectSavedPaymentMethods {
        var state: SelectSavedPaymentMethodsInteractor.State? = null

        companion object {
            @JvmStatic
            fun b(s: SelectSavedPaymentMethods, state: SelectSavedPaymentMethodsInteractor.State): Any? {
                s.state = state
                return state.isEditing
            }
        }
    }
}
