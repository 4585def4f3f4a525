package compat

import android.os.Handler

/** Holds the Handler a camera capture session runs its callbacks on (below API 28). */
class SessionHandlerHolder(@JvmField val handler: Handler?)
