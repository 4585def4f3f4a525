// The Bluetooth plugin's own classic-profile sync step, written from its caller.
package app.bluetooth

import android.bluetooth.BluetoothDevice

/** One check of the profile sync; it leaves profileSyncTasks unless a newer step took its place. */
class ProfileSyncTask(
    private val plugin: JieliBlePlugin,
    private val device: BluetoothDevice,
    private val source: String,
    private val startMillis: Long,
    private val address: String
) : Runnable {
    override fun run() {
        synchronized(plugin.profileSyncTasks) {
            if (plugin.profileSyncTasks[address] === this) plugin.profileSyncTasks.remove(address)
        }
        plugin.syncClassicProfiles(device, source, startMillis)
    }
}
