// Stands in for androidx.fragment's transition info (obfuscated F0_2): the fragment it concerns.
package androidx.fragment.app

class F0_2(@JvmField val c: Fragment) {
    class Fragment(private val enterTransitionCallback: Any?) {
        fun getEnterTransitionCallback(): Any? = enterTransitionCallback
    }
}
