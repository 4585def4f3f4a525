/*
 * A query gives its SQL text, which may be null, and binds its arguments by calling typed bind
 * methods on the ArgumentBinder passed to dispatchEvent.
 */
package query

/** An SQL query whose arguments are bound into a compiled program. */
interface SqlQuery {
    fun getText(): String?
    fun dispatchEvent(binder: ArgumentBinder)
}

/** The bind calls of a compiled SQL program; indexes start at 1. */
interface ArgumentBinder {
    fun bindNull(index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
}
