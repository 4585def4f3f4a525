// Stand-in for an androidx.collection map (obfuscated name), made with its initial capacity.
package androidx.collection

class f_2(capacity: Int) : HashMap<Any?, Any?>(capacity)
