// Stand-in for Compose's AndroidComposeView: the View that hosts a composition.
package androidx.compose.ui.platform;

import android.content.Context;
import android.view.View;

/**
 * Extends View here; Compose's AndroidComposeView is a ViewGroup.
 */
public class AndroidComposeView extends View {
    public AndroidComposeView(Context context) {
        super(context);
    }
}
