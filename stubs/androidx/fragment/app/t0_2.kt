// Stands in for androidx.fragment's FragmentTransition (obfuscated t0_2): its shared implementation a.
package androidx.fragment.app

class t0_2 {
    companion object {
        @JvmField val a = t0_2()
    }
}
