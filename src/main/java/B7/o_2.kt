package B7

object o_2 {
    /** Throws IllegalStateException with the message when the state is not as expected. */
    @JvmStatic
    fun k(expression: Boolean, message: String) {
        check(expression) { message }
    }
}
