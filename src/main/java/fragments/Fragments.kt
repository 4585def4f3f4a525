/*
 * Both fragment types hold only a tag, which toString shows, so ContentFragment("main") prints
 * ContentFragment{main}; FragmentCallback has no members.
 */
package fragments

/** Marks a callback owned by a fragment. */
interface FragmentCallback

/** A fragment that shows content. */
class ContentFragment(private val tag: String) {
    override fun toString(): String = "ContentFragment{$tag}"
}

/** A fragment shown over the content. */
class OverlayFragment(private val tag: String) {
    override fun toString(): String = "OverlayFragment{$tag}"
}
