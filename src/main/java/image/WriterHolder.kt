package image

/**
 * An image writer and whether it is in use.
 */
class WriterHolder(val active: Any, val writer: Any?)
