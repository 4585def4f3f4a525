// Stand-in for audioplayers' SoundPool load-complete listener (obfuscated name): logs and marks the sample loaded.
package xyz.luan.audioplayers.player

import android.media.SoundPool
import app.holder.VariantHolder
import audio.LogHandler

class h_2(private val manager: VariantHolder, private val player: SoundPoolWrapper) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        (manager.first as LogHandler).handleLog("Loaded $sampleId")
        if (status == 0) player.loadedSamples.add(sampleId)
    }
}
