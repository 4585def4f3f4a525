/*
 * Runs a delayed follow-up that queries ANC (kind 0) or volume (any other kind) again. It compares
 * the reply time the owner stored for the device's address with startedAt, the time the check was
 * scheduled.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public final class DeviceTimeoutTask implements Runnable {
   public final int kind;
   public final JieliBlePlugin owner;
   public final long startedAt;
   public final BluetoothDevice device;

   public DeviceTimeoutTask(JieliBlePlugin owner, long startedAt, BluetoothDevice device, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.startedAt = startedAt;
      this.device = device;
   }

   // Runs the query again when no newer timestamp was recorded since startedAt
   @Override
   public final void run() {
      switch (this.kind) {
         // kind 0 checks the ANC update times, and any other kind checks the volume update times.
         case 0: {
            long lastTime;
            synchronized (owner.getAncUpdateMillisByAddress()) {
               Long stored = (Long) owner.getAncUpdateMillisByAddress().get(device.getAddress());
               // A missing entry counts as 0, so a device that has never replied is queried again
               // whenever startedAt is above 0.
               lastTime = stored != null ? stored.longValue() : 0L;
            }
            // Example: with startedAt 5000, a stored 4900 queries again, while a stored 5000 or
            // later does not, so a reply in the same millisecond counts as answered.
            if (lastTime < startedAt) {
               owner.queryAncState(device);
            }
            return;
         }
         default: {
            long lastTime;
            synchronized (owner.getVolumeUpdateMillisByAddress()) {
               Long stored = (Long) owner.getVolumeUpdateMillisByAddress().get(device.getAddress());
               lastTime = stored != null ? stored.longValue() : 0L;
            }
            if (lastTime < startedAt) {
               owner.queryVolumeState(device);
            }
            return;
         }
      }
   }
}
