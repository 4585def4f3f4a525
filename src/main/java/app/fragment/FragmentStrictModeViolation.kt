package app.fragment

import androidx.fragment.app.Fragment

/**
 * Base class for violations that can be detected by [FragmentStrictMode].
 */
abstract class FragmentStrictModeViolation(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
