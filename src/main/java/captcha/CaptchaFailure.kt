package captcha

enum class CaptchaErrorCode {
    INSECURE_HTTP_REQUEST_ERROR,
}

data class CaptchaFailure(val code: CaptchaErrorCode, val message: String)
