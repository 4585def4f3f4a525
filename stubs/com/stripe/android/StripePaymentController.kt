// Stands in for the Stripe Android SDK's StripePaymentController: a(c, host) gives the host's payment authenticator starter.
package com.stripe.android

import com.stripe.android.view.AuthActivityStarterHost

class StripePaymentController {
    val hosts = ArrayList<AuthActivityStarterHost>()

    companion object {
        @JvmStatic
        fun a(c: StripePaymentController, host: AuthActivityStarterHost): Any? {
            c.hosts.add(host)
            return "payment auth starter for ${host.name}"
        }
    }
}
