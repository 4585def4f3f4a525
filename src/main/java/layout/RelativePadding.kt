package layout

/** A view's padding as start/end rather than left/right. */
class RelativePadding(@JvmField val start: Int, @JvmField val top: Int, @JvmField val end: Int, @JvmField val bottom: Int)
