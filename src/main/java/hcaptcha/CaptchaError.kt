/*
 * Lists two failure reasons; CaptchaFailure uses the constant's name as its default message.
 */
package hcaptcha

/**
 * Why a captcha failed.
 */
enum class CaptchaError {
    TOKEN_TIMEOUT,
    INSECURE_HTTP_REQUEST_ERROR,
}
