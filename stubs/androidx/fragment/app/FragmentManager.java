// Stand-in for androidx's FragmentManager: adds fragments to the tree; isLoggingEnabled asks whether its
// log tag is loggable at a level.
package androidx.fragment.app;

import android.util.Log;

public class FragmentManager {
    public static boolean isLoggingEnabled(int level) {
        // enableDebugLogging is ignored here, while androidx returns true once it has been set.
        return Log.isLoggable("FragmentManager", level);
    }

    /** Adds the fragment under this manager, as a child of parent (null: the activity's own). */
    public void add(Fragment fragment, Fragment parent) {
        fragment.mFragmentManager = this;
        fragment.mParentFragment = parent;
    }
}
