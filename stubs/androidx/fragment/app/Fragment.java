// Stand-in for androidx's Fragment: only its place in the fragment tree (its manager and parent).
package androidx.fragment.app;

public class Fragment {
    FragmentManager mFragmentManager;
    Fragment mParentFragment;

    public final boolean isAdded() {
        // Only a manager is checked here, while androidx's isAdded also needs a host and the added
        // flag.
        return mFragmentManager != null;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mFragmentManager;
    }
}
