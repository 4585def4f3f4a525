// Stand-in for audioplayers' SoundPoolWrapper: a SoundPool and the samples it has loaded.
package xyz.luan.audioplayers.player

import android.media.SoundPool

class SoundPoolWrapper(@JvmField val soundPool: SoundPool) {
    @JvmField
    val loadedSamples: MutableSet<Int> = LinkedHashSet()
}
