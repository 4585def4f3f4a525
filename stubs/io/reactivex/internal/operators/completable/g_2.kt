// Stand-in for an obfuscated RxJava operator holder: c is what it applies (a value supplier or a consumer).
package io.reactivex.internal.operators.completable

class g_2(@JvmField val c: Any?)
