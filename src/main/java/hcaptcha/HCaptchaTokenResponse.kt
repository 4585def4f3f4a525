/*
 * Data class pairing a Handler with a token string; equals comes from the data class over both
 * properties.
 */
package hcaptcha

import android.os.Handler

internal data class HCaptchaTokenResponse(val handler: Handler, val tokenResult: String) {
    // Hashed and printed in tokenResult, handler order.
    override fun hashCode(): Int {
        return tokenResult.hashCode() * 31 + handler.hashCode()
    }

    override fun toString(): String {
        return "HCaptchaTokenResponse(tokenResult=$tokenResult, handler=$handler)"
    }
}
