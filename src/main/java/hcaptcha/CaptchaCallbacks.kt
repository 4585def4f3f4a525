/*
 * Keeps failure listeners in a public mutable list that callers add to directly.
 */
package hcaptcha

import app.futures.FailureListener

/**
 * The listeners told when a captcha fails.
 */
class CaptchaCallbacks {
    @JvmField
    val failureListeners = ArrayList<FailureListener>()
}
