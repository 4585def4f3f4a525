/*
 * Builds the platform InputContentInfo at construction. A null description is replaced by one with
 * no MIME types, so info always receives a non-null description.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content committed by an input method, kept in the platform's InputContentInfo (API 25). */
class ContentInfoApi25(contentUri: Uri, description: ClipDescription?, linkUri: Uri?) {
    @JvmField
    val info = InputContentInfo(contentUri, description ?: ClipDescription("", arrayOf()), linkUri)
}
