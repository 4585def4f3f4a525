/*
 * Holds small helpers: a state check that throws IllegalStateException, a copy from WorkSpec to
 * generational id, and an emoji font provider lookup.
 */
package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import emoji.FontMetadataLoader
import emoji.MetadataLoader
import work.WorkGenerationalId
import work.WorkSpec

object Checks {
    fun checkState(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }
}

object Helpers {
    class FontConfig(val authority: String, val loader: MetadataLoader)

    fun generationalIdOf(spec: WorkSpec): WorkGenerationalId = WorkGenerationalId(spec.id, spec.generation)

    /** The first content provider that serves the emoji font, or null if the device has none. */
    fun findFontConfig(context: Context): FontConfig? {
        /**
         * Providers lacking providerInfo are skipped, and the first remaining one in the package
         * manager's order wins.
         */
        val provider = context.packageManager
            .queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .firstOrNull { it.providerInfo != null }?.providerInfo ?: return null
        return FontConfig(provider.authority, FontMetadataLoader(context, Uri.parse("content://${provider.authority}/emoji")))
    }
}
