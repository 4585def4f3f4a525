package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.impl.JL_BluetoothManager;

import listeners.OpenListener;

public final class PostRunnableSupplier implements OpenListener {
   public final JieliBlePlugin owner;
   public final String label;
   public final JL_BluetoothManager manager;
   public final BluetoothDevice device;
   public final int code;
   public final String detail;

   public PostRunnableSupplier(int code, BluetoothDevice device, JL_BluetoothManager manager, String label, String detail, JieliBlePlugin owner) {
      this.owner = owner;
      this.label = label;
      this.manager = manager;
      this.device = device;
      this.code = code;
      this.detail = detail;
   }

   @Override
   public final Object invoke() {
      JieliBlePlugin owner = this.owner;
      return owner.mainHandler.post(new ConnectTask(this.code, this.device, this.manager, this.label, this.detail, owner));
   }
}
