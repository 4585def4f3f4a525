/*
 * Holds one static helper that only changes a view's autofill importance and keeps no state.
 */
package ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ViewSupport {
   /**
    * Marks the view important for autofill, so the autofill service sees its content.
    */
   public static void prepareView(AndroidComposeView view) {
      view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
   }
}
