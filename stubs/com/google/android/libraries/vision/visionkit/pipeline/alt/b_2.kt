// Stand-in for an obfuscated merged class: gson's default constructors (1 TreeSet, 2 ArrayDeque, 3 ConcurrentSkipListMap, 4 TreeMap, 5 LinkedTreeMap) and a clock with a counter (l, r).
package com.google.android.libraries.vision.visionkit.pipeline.alt

import android.os.SystemClock
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.o_2
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicLong

class b_2(private val kind: Int) : o_2 {
    private val counter = AtomicLong()

    override fun construct(): Any? = when (kind) {
        1 -> TreeSet<Any?>()
        2 -> ArrayDeque<Any?>()
        3 -> ConcurrentSkipListMap<Any?, Any?>()
        4 -> TreeMap<Any?, Any?>()
        else -> LinkedTreeMap<Any?, Any?>()
    }

    /** Milliseconds since boot. */
    fun l(): Long = SystemClock.elapsedRealtime()

    /** The next count. */
    fun r(): Long = counter.incrementAndGet()
}
