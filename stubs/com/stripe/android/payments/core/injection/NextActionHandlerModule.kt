// Stands in for the Stripe Android SDK's NextActionHandlerModule: b(factory, host) has the factory make the host's starter.
package com.stripe.android.payments.core.injection

import app.actions.ActivityStarterFactory
import com.stripe.android.view.AuthActivityStarterHost

class NextActionHandlerModule {
    companion object {
        fun b(factory: ActivityStarterFactory, host: AuthActivityStarterHost): Any? = factory.create(host)
    }
}
