package hcaptcha

/**
 * Why a captcha failed.
 */
enum class CaptchaError {
    TOKEN_TIMEOUT,
}
