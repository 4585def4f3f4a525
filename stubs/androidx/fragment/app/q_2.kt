// Stands in for androidx.fragment's transition effect (obfuscated q_2): whether it is a pop.
package androidx.fragment.app

class q_2(@JvmField val isPop: Boolean)
