package contentcompat

import android.content.ClipDescription
import android.net.Uri

/** Content committed by an input method, below API 25. */
class ContentInfoBase(@JvmField val contentUri: Uri, @JvmField val description: ClipDescription?, @JvmField val linkUri: Uri?)
