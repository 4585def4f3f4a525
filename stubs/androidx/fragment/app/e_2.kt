// Stands in for androidx.fragment's animation effect (obfuscated e_2): its operation marks effects complete.
package androidx.fragment.app

class e_2(@JvmField val c: Info) {
    class Info(@JvmField val a: Operation)

    class Operation {
        @JvmField val completedEffects = ArrayList<e_2>()

        fun c(effect: e_2) {
            completedEffects.add(effect)
        }
    }
}
