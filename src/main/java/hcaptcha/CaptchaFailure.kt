package hcaptcha

/**
 * A captcha failure carrying its [error], and a message that defaults to the error's name.
 */
class CaptchaFailure @JvmOverloads constructor(val error: CaptchaError, message: String = error.name) : Exception(message)
