/*
 * Runs one device action, chosen by kind, against the JieliBlePlugin owner: it emits cached
 * battery levels, emits volume, queries ANC, volume or EQ state, or sends a device-status command.
 * The owner supplies the shared maps, the cached operators and the event emitter, while this class
 * keeps only the device and the kind for a later run on a handler or executor.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.utils.CommandBuilder;

import java.util.Map;

import handlers.ActionCallback;
import tuples.KeyValuePair;

public final class BluetoothTask implements Runnable {
   public final int kind;
   public final JieliBlePlugin owner;
   public final BluetoothDevice device;

   public BluetoothTask(JieliBlePlugin owner, BluetoothDevice device, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.device = device;
   }

   @Override
   public final void run() {
      // kind 0 emits battery, 1 and 2 refresh, 3 and 5 run the ANC and volume queries, 4 queries
      // EQ, anything else sends a status command.
      switch (this.kind) {
         case 0: {
            Map batteryInfo;
            // advInfoByAddress is shared across threads; only the lookup is locked, and the event is
            // built outside the lock.
            synchronized (owner.getAdvInfoByAddress()) {
               batteryInfo = owner.getAdvInfoByAddress().get(device.getAddress());
            }
            // No battery event is sent until advertising info for this address has been stored.
            // The event carries the primary, secondary and case values, with ts set to the current
            // epoch milliseconds.
            if (batteryInfo != null) {
               Map deviceInfo = JieliBlePlugin.deviceIdentity(device);
               KeyValuePair[] pairs = new KeyValuePair[4];
               pairs[0] = new KeyValuePair("primary", batteryInfo.get("primary"));
               pairs[1] = new KeyValuePair("secondary", batteryInfo.get("secondary"));
               pairs[2] = new KeyValuePair("case", batteryInfo.get("case"));
               pairs[3] = new KeyValuePair("ts", System.currentTimeMillis());
               owner.emitEvent("device.battery", deviceInfo, kotlin.collections.A_2.V(pairs));
            }
            return;
         }
         // Kinds 1 and 2 take the same path.
         case 1:
            this.owner.emitVolumeFromDeviceInfo(this.device);
            return;
         case 2:
            this.owner.emitVolumeFromDeviceInfo(this.device);
            return;
         case 3:
            this.owner.queryAncState(this.device);
            return;
         case 4: {
            // The EQ operation is created lazily by reflection and cached
            Object eqOp = owner.getEqOperator();
            // The first run builds EqOpImpl by its class name and stores it on the owner so later
            // runs reuse it. If creation returns null, null is stored, and the next kind-4 run
            // tries again.
            if (eqOp == null) {
               eqOp = owner.createOperator("com.jieli.bluetooth.impl.rcsp.EqOpImpl");
               owner.setEqOperator(eqOp);
            }
            if (eqOp == null) {
               Log.w("JieliBle", "queryAndEmitEqState: eqOp is null, skipping");
            } else if (!JieliBlePlugin.invokeReflective(eqOp, "getEqInfo", new Class[]{BluetoothDevice.class, OnRcspActionCallback.class},
                  new Object[]{device, new ActionCallback(8)})) {
               Log.w("JieliBle", "queryAndEmitEqState: failed to invoke getEqInfo");
            }
            return;
         }
         case 5:
            this.owner.queryVolumeState(this.device);
            return;
         // Every other kind lands here, for example 6 or -1.
         default: {
            RcspOpImpl rcspOp = owner.getBluetoothManager();
            // Without a manager the status command is skipped without any log.
            if (rcspOp != null) {
               rcspOp.sendRcspCommand(device, CommandBuilder.buildSearchDevStatusCmd(), new FindDeviceStatusCallback(owner, null));
            }
            return;
         }
      }
   }
}
