// Stands in for the Stripe Android SDK's DefaultEmbeddedContentHelper: g(h, selection) sets the selection.
package com.stripe.android.paymentelement.embedded.content

import com.stripe.android.paymentsheet.model.PaymentSelection

class DefaultEmbeddedContentHelper {
    var selection: PaymentSelection? = null

    companion object {
        @JvmStatic
        fun g(h: DefaultEmbeddedContentHelper, selection: PaymentSelection): Any? {
            h.selection = selection
            return Unit
        }
    }
}
