/*
 * One shared AutofillCallback instance that is added to or removed from a bridge's
 * AutofillManager, so every bridge reports to the same INSTANCE object.
 */
package app.autofill;

import android.view.autofill.AutofillManager.AutofillCallback;

public final class AutofillRegistry extends AutofillCallback {
   public static final AutofillRegistry INSTANCE = new AutofillRegistry();

   public final void register(AutofillBridge bridge) {
      bridge.autofillManager.registerCallback(this);
   }

   public final void unregister(AutofillBridge bridge) {
      bridge.autofillManager.unregisterCallback(this);
   }
}
