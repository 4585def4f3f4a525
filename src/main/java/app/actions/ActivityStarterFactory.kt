package app.actions

import com.stripe.android.view.AuthActivityStarterHost

/** Makes the starter of an authentication activity for a host. */
fun interface ActivityStarterFactory {
    fun create(host: AuthActivityStarterHost): Any
}
