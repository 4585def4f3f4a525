/*
 * Handles one Bluetooth profile service connection by calling a disconnect(BluetoothDevice) method
 * on the proxy through reflection. If the method cannot be found or the call throws, it logs a
 * warning and runs the supplied fallback.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.util.Log

@Suppress("DEPRECATION")
class A2dpProxyListener(
    private val device: BluetoothDevice,
    private val fallback: () -> Unit,
    private val adapter: BluetoothAdapter
) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        try {
            val method = proxy.javaClass.getMethod("disconnect", BluetoothDevice::class.java)
            method.invoke(proxy, device)
        } catch (e: Exception) {
            Log.w("JieliBle", "findDevice: A2DP disconnect reflection failed: ${e.message}")
            fallback()
        } finally {
            // The proxy is closed whether or not the disconnect worked. An exception while closing
            // is swallowed, so it cannot escape the service callback.
            try {
                adapter.closeProfileProxy(profile, proxy)
            } catch (_: Exception) {
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {}
}
