package app.fragment

import androidx.fragment.app.Fragment

/**
 * A violation reported when a fragment instance is added again after it was removed.
 */
class FragmentReuseViolation(
    fragment: Fragment,
    val previousFragmentId: String,
) : FragmentStrictModeViolation(
    fragment,
    "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
)
