/*
 * Reads the BluetoothDevice parcelable extra from an intent through the class-typed
 * getParcelableExtra overload.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

public abstract class BluetoothDeviceExtras {
   public static Object getDeviceFromIntent(Intent intent) {
      return intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
   }
}
