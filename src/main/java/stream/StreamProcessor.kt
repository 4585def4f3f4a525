/*
 * Pairs a GlRenderer with a released flag that starts false.
 */
package stream

import processing.GlRenderer

/** A GL processor for two streams. */
class StreamProcessor(val renderer: GlRenderer) {
    var released = false
}
