package app.fragment

/**
 * What fragment strict mode does with a violation; [DEFAULT] is the policy of every fragment.
 */
class StrictModePolicy {
    companion object {
        @JvmField
        val DEFAULT = StrictModePolicy()
    }
}
