/*
 * Gives the same mapping from call state to event as LegacyPhoneStateListener, but through
 * TelephonyCallback.CallStateListener, which passes only the state code.
 */
package app.bluetooth;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import java.util.Map;

import tuples.KeyValuePair;

public final class PhoneStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
   public final JieliBlePlugin owner;

   public PhoneStateCallback(JieliBlePlugin owner) {
      super();
      this.owner = owner;
   }

   public final void onCallStateChanged(int state) {
      String stateStr;
      // IDLE, RINGING and OFFHOOK map to idle, ringing and offhook. Every other code is sent as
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
      // The device argument is null because the event is not tied to any Bluetooth device.
      this.owner.emitEvent("translation.phoneStateChanged", null, params);
   }
}
