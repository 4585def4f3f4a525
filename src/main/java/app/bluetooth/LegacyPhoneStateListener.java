/*
 * Turns call-state changes from the older PhoneStateListener API into a
 * translation.phoneStateChanged event that holds a single state string. phoneNumber is ignored.
 */
package app.bluetooth;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Map;

import tuples.KeyValuePair;

public final class LegacyPhoneStateListener extends PhoneStateListener {
   public final JieliBlePlugin owner;

   public LegacyPhoneStateListener(JieliBlePlugin owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onCallStateChanged(int state, String phoneNumber) {
      String stateStr;
      // IDLE, RINGING and OFFHOOK map to idle, ringing and offhook. Any other code becomes
      // unknown.
      if (state != TelephonyManager.CALL_STATE_IDLE) {
         if (state != TelephonyManager.CALL_STATE_RINGING) {
            stateStr = state != TelephonyManager.CALL_STATE_OFFHOOK ? "unknown" : "offhook";
         } else {
            stateStr = "ringing";
         }
      } else {
         stateStr = "idle";
      }

      Map params = kotlin.collections.A_2.T(new KeyValuePair("state", stateStr));
      // Device info is null because call state does not belong to one Bluetooth device.
      this.owner.emitEvent("translation.phoneStateChanged", null, params);
   }
}
