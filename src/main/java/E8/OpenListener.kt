package E8

/**
 * Called when the captcha opens (the role of a () -> Any? function).
 */
interface OpenListener {
    fun invoke(): Any?
}
