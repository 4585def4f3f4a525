package hcaptcha

/**
 * A captcha failure carrying its [error].
 */
class CaptchaFailure(val error: CaptchaError) : Exception(error.name)
