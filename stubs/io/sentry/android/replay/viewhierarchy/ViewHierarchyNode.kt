// Stand-in for sentry-android-replay's ViewHierarchyNode (an AAR): a view's place and whether it is masked.
package io.sentry.android.replay.viewhierarchy

class ViewHierarchyNode(val x: Float, val y: Float, var width: Int = 0, var height: Int = 0, val shouldMask: Boolean = true)
