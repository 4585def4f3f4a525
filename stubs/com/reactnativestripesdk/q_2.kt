// Stands in for flutter_stripe's bank-account collection launcher (obfuscated q_2): h its promise, f payment vs setup intent, b its context.
package com.reactnativestripesdk

class q_2(@JvmField val f: Boolean, @JvmField val b: Any?) {
    class Promise {
        val resolved = ArrayList<Any?>()

        fun resolve(value: Any?) {
            resolved.add(value)
        }
    }

    @JvmField val h = Promise()
    @JvmField var attached = true
}
