/*
 * Holds one Android Context, fixed at construction, for code that needs it.
 */
package context;

import android.content.Context;

public final class ContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
