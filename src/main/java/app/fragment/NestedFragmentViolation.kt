package app.fragment

import androidx.fragment.app.Fragment

/**
 * A violation reported when a fragment is nested within the view of a parent fragment
 * without using the parent's child fragment manager.
 */
class NestedFragmentViolation(
    fragment: Fragment,
    private val expectedParentFragment: Fragment?,
    private val containerId: Int,
) :
    FragmentStrictModeViolation(
        fragment,
        "Attempting to nest fragment $fragment " + "within the view of parent fragment " +
                "$expectedParentFragment via container " + "with ID $containerId without using " +
                "parent's childFragmentManager"
    )
