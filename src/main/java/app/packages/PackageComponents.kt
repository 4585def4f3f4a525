/*
 * Switches a component of the context's package between enabled and disabled through
 * PackageManager.
 */
package app.packages

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * Enables or disables one of the app's components.
 */
object PackageComponents {
    fun setComponentEnabled(context: Context, component: Class<*>, enabled: Boolean) {
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        // DONT_KILL_APP asks the system not to stop the app's process when the state changes.
        context.packageManager.setComponentEnabledSetting(ComponentName(context, component), state, PackageManager.DONT_KILL_APP)
    }
}
