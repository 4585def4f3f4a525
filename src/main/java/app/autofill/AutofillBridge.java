/*
 * Connects a Compose view to the system AutofillManager, which it looks up from the view's context
 * once, at construction, and keeps for AutofillRegistry to use.
 */
package app.autofill;

import android.view.autofill.AutofillManager;

import androidx.compose.ui.platform.AndroidComposeView;

import ui.ViewSupport;

public final class AutofillBridge implements AutofillHost {
   public final AndroidComposeView view;
   public final ComposeHost host;
   public final AutofillManager autofillManager;

   public AutofillBridge(AndroidComposeView view, ComposeHost host) {
      this.view = view;
      this.host = host;
      AutofillManager manager = view.getContext().getSystemService(AutofillManager.class);
      // When there is no manager, construction throws, so a built bridge always has a non-null
      // autofillManager and ViewSupport.prepareView runs only after the lookup succeeds.
      if (manager == null) {
         throw new IllegalStateException("Autofill service could not be located.");
      } else {
         this.autofillManager = manager;
         ViewSupport.prepareView(view);
      }
   }
}
