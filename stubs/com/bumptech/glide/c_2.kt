// Stands in for an obfuscated font-load callback (c_2, the EmojiCompat metadata loader callback role): keeps the outcome.
package com.bumptech.glide

open class c_2 {
    var loaded: Any? = null
    var failure: Throwable? = null

    open fun a(result: Any?) {
        loaded = result
    }

    open fun Z(error: Throwable?) {
        failure = error
    }
}
