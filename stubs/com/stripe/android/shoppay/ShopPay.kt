// Stands in for the Stripe Android SDK's ShopPay activity (f keeps its WebView) and view model factory.
package com.stripe.android.shoppay

import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import app.viewmodel.ViewModelExtras

class ShopPayActivity {
    var webView: WebView? = null

    companion object {
        @JvmStatic
        fun f(a: ShopPayActivity, webView: WebView): Any? {
            a.webView = webView
            return Unit
        }
    }
}

class ShopPayViewModel(val savedState: SavedStateHandle, val extras: ViewModelExtras) {
    companion object {
        fun b(savedState: SavedStateHandle, extras: ViewModelExtras): Any? = ShopPayViewModel(savedState, extras)
    }
}
