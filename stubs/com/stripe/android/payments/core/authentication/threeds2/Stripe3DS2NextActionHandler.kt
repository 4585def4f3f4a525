// Stands in for the Stripe Android SDK's Stripe3DS2NextActionHandler: a(h, host) gives the 3DS2 starter for the host.
package com.stripe.android.payments.core.authentication.threeds2

import com.stripe.android.view.AuthActivityStarterHost

class Stripe3DS2NextActionHandler {
    companion object {
        @JvmStatic
        fun a(h: Stripe3DS2NextActionHandler, host: AuthActivityStarterHost): Any? = "3DS2 starter for ${host.name}"
    }
}
