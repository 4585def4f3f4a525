// The Bluetooth plugin's own connect step, written from its caller.
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.impl.JL_BluetoothManager;

/**
 * Starts the SDK connect and arms the connect timeout: if the address is still the one being
 * connected when it fires, the attempt is reported as failed.
 */
public final class ConnectTask implements Runnable {
    private final int timeoutMs;
    private final BluetoothDevice device;
    private final JL_BluetoothManager manager;
    private final String tag;
    private final String address;
    private final JieliBlePlugin plugin;

    public ConnectTask(int timeoutMs, BluetoothDevice device, JL_BluetoothManager manager, String tag, String address, JieliBlePlugin plugin) {
        this.timeoutMs = timeoutMs;
        this.device = device;
        this.manager = manager;
        this.tag = tag;
        this.address = address;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.mainHandler.postDelayed(() -> {
            if (address.equals(plugin.getConnectingAddress())) {
                plugin.emitLog("warning", "connect: timed out after " + timeoutMs + "ms for " + tag);
                plugin.handleConnectionState(device, 2, "connectTimeout");
            }
        }, timeoutMs);
        manager.connect(device);
    }
}
