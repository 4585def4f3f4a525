// Stand-in for an obfuscated merged Runnable; kind 2 tells a video listener that the first frame was rendered.
package io.sentry.android.core

import video.VideoRenderer

class n_2(private val dispatcher: Any?, private val output: Any?, private val timeMs: Long, private val kind: Int) : Runnable {
    override fun run() {
        (dispatcher as VideoRenderer.EventDispatcher).listener?.onRenderedFirstFrame(output, timeMs)
    }
}
