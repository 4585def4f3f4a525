// Stands in for the hCaptcha SDK's HCaptchaWebView: the WebView the captcha page runs in.
package com.stripe.hcaptcha.webview

import android.content.Context
import android.webkit.WebView

open class HCaptchaWebView(context: Context) : WebView(context)
