/*
 * An OpenListener whose invoke posts a ConnectTask to the owner's mainHandler, so the connection
 * attempt runs on that handler's thread rather than the caller's.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.impl.JL_BluetoothManager;

import listeners.OpenListener;

public final class PostRunnableSupplier implements OpenListener {
   public final JieliBlePlugin owner;
   public final String tag;
   public final JL_BluetoothManager manager;
   public final BluetoothDevice device;
   public final int timeoutMs;
   public final String address;

   public PostRunnableSupplier(int timeoutMs, BluetoothDevice device, JL_BluetoothManager manager, String tag, String address, JieliBlePlugin owner) {
      this.owner = owner;
      this.tag = tag;
      this.manager = manager;
      this.device = device;
      this.timeoutMs = timeoutMs;
      this.address = address;
   }

   @Override
   public final Object invoke() {
      // Returns Handler.post's Boolean, which is false when the task could not be queued, for
      // example because the looper is quitting.
      return owner.mainHandler.post(new ConnectTask(this.timeoutMs, this.device, this.manager, this.tag, this.address, owner));
   }
}
