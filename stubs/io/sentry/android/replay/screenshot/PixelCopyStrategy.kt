// Stand-in for sentry-android-replay's PixelCopyStrategy (an AAR), for its obfuscated steps: a (measure a masked node), c (one capture of the root view).
package io.sentry.android.replay.screenshot

import android.view.View
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode

class PixelCopyStrategy {
    val masked = mutableListOf<ViewHierarchyNode>()
    var captures = 0

    companion object {
        /** Takes the view's size into the node and keeps it for masking when it is visible and to be masked. */
        @JvmStatic
        fun a(strategy: PixelCopyStrategy, node: ViewHierarchyNode, view: View) {
            node.width = view.width
            node.height = view.height
            if (node.shouldMask && view.visibility == View.VISIBLE) strategy.masked.add(node)
        }

        /** Counts one capture of the view and marks it in the list. */
        @JvmStatic
        fun c(strategy: PixelCopyStrategy, view: View, done: java.util.ArrayList<Unit>) {
            strategy.captures++
            done.add(Unit)
        }
    }
}
