// Stand-in for an obfuscated merged class: gson's default constructors 1 LinkedHashSet, 2 ArrayList, 3 ConcurrentHashMap, 4 LinkedHashMap.
package com.google.android.material.datepicker

import com.google.gson.internal.o_2
import java.util.concurrent.ConcurrentHashMap

class c_2(private val kind: Int) : o_2 {
    override fun construct(): Any? = when (kind) {
        1 -> LinkedHashSet<Any?>()
        2 -> ArrayList<Any?>()
        3 -> ConcurrentHashMap<Any?, Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }
}
