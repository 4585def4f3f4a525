/*
 * applyEntry returns quietly for a null entry or a null value, and throws ClassCastException for a
 * value that is not an OutputSurface. Otherwise it links input as the source and appends the
 * output; a repeated output is appended again.
 */
package web

import android.webkit.WebView
import hcaptcha.CaptchaFailure
import processing.OutputSurface

/** Hosts a web view; as a processing node, it feeds each output surface from its input. */
class WebViewHost(val webView: WebView?) {
    val sentOutputs = ArrayList<OutputSurface>()

    fun applyEntry(input: OutputSurface?, entry: Map.Entry<*, *>?) {
        val output = entry?.value as OutputSurface? ?: return
        output.source = input
        sentOutputs.add(output)
    }
}

/** A captcha verification and the listener told how it ends. */
class VerifyRequest(val listener: Listener) {
    class Listener(val onFailure: (CaptchaFailure) -> Unit)
}
