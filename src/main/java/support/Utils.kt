/*
 * Holds two static helpers: one binds query arguments through an ArgumentBinder, and the other
 * rethrows fatal throwables.
 */
package support

import query.ArgumentBinder

object Utils {
    /** Binds each argument at its 1-based index by its type; a type SQLite cannot hold is refused. */
    @JvmStatic
    fun bindArgs(binder: ArgumentBinder, args: Array<Any?>?) {
        // A null array binds nothing, and an empty one does the same.
        if (args == null) return
        for (i in args.indices) {
            val index = i + 1
            // Arguments bind in order, so an unsupported one throws after the earlier indices are
            // already bound. Example: [null, 5, true] gives bindNull(1), bindLong(2, 5),
            // bindLong(3, 1).
            when (val arg = args[i]) {
                null -> binder.bindNull(index)
                is ByteArray -> binder.bindBlob(index, arg)
                is Float -> binder.bindDouble(index, arg.toDouble())
                is Double -> binder.bindDouble(index, arg)
                is Long -> binder.bindLong(index, arg)
                is Int -> binder.bindLong(index, arg.toLong())
                is Short -> binder.bindLong(index, arg.toLong())
                is Byte -> binder.bindLong(index, arg.toLong())
                is String -> binder.bindString(index, arg)
                is Boolean -> binder.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }
    }

    /** Rethrows the errors no observer should take: VM errors and linkage errors. */
    @JvmStatic
    fun throwIfFatal(t: Throwable) {
        // Any other throwable returns normally, leaving the caller to deliver it.
        if (t is VirtualMachineError) throw t
        if (t is ThreadDeath) throw t
        if (t is LinkageError) throw t
    }
}
