// Stands in for an obfuscated media3 listener event (t_2, kind 2: skip silence enabled changed).
package androidx.media3.exoplayer

class t_2(val enabled: Boolean, val kind: Int)
