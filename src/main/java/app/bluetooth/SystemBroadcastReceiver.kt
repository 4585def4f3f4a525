/*
 * Translates three kinds of system Bluetooth broadcasts into plugin events, with the constructor's
 * eventType fixing which kind an instance handles: 0 for ACL disconnects, 1 for adapter power
 * state, and any other value for bond state changes. An intent whose action does not match the
 * chosen kind emits nothing. Device extras are read with the typed getParcelableExtra from API 33
 * on and with the deprecated form before it.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class SystemBroadcastReceiver(private val plugin: JieliBlePlugin, private val eventType: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        when (eventType) {
            0 -> {
                if (intent.action != BluetoothDevice.ACTION_ACL_DISCONNECTED) return
                val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                // A broadcast without a device extra emits nothing.
                device ?: return
                // The reason extra is hidden API; also try the key published by the platform field.
                val reasonKeys = arrayListOf("android.bluetooth.device.extra.REASON")
                // A reflection failure of any kind is swallowed, leaving only the literal key.
                try {
                    val reasonKey = BluetoothDevice::class.java.getField("EXTRA_REASON").get(null) as? String
                    if (!reasonKey.isNullOrEmpty()) {
                        reasonKeys.add(reasonKey)
                    }
                } catch (e: Exception) {
                }
                // distinct drops the reflected key when it equals the literal one. Int.MIN_VALUE
                // marks an absent extra, and the first key carrying a real value wins.
                val reasonCode = reasonKeys.distinct().firstNotNullOfOrNull { key ->
                    intent.getIntExtra(key, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
                }
                val reasonLabel = reasonCode?.let { code ->
                    when (code) {
                        0 -> "success_or_unknown_zero"
                        8 -> "connection_timeout_or_link_loss"
                        19 -> "remote_user_terminated"
                        22 -> "local_host_terminated"
                        34 -> "lmp_response_timeout"
                        62 -> "connection_failed_establish"
                        else -> "unknown_$code"
                    }
                }
                // filterValues strips null entries, so with no reason extra the event carries
                // aclReasonAvailable false and no code or label keys.
                val payload = linkedMapOf<String, Any?>(
                    "aclReasonAvailable" to (reasonCode != null),
                    "aclReasonCode" to reasonCode,
                    "aclReasonLabel" to reasonLabel,
                    "source" to "systemAclReceiver",
                    "deviceAddressHash" to JieliBlePlugin.hashAddress(device.address)
                ).filterValues { it != null }
                plugin.emitEvent(
                    type = "device.aclDisconnected",
                    deviceId = JieliBlePlugin.deviceIdentity(device),
                    value = payload
                )
            }
            1 -> {
                if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // Any state outside the four listed, including the ERROR default for a missing
                // extra, returns without emitting.
                val stateStr = when (state) {
                    BluetoothAdapter.STATE_ON -> "on"
                    BluetoothAdapter.STATE_OFF -> "off"
                    BluetoothAdapter.STATE_TURNING_ON -> "turningOn"
                    BluetoothAdapter.STATE_TURNING_OFF -> "turningOff"
                    else -> return
                }
                plugin.emitEvent(
                    type = "core.adapterState",
                    deviceId = null,
                    value = mapOf("state" to stateStr)
                )
            }
            else -> {
                if (intent.action != BluetoothDevice.ACTION_BOND_STATE_CHANGED) return
                val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                device ?: return
                // BluetoothDevice.ERROR is the default for a missing extra. The bond and previous
                // states are passed on even when they hold it, while a missing reason becomes
                // null.
                val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                // Only the literal reason key is read here, without the reflected lookup used for
                // ACL disconnects.
                val reasonValue = intent.getIntExtra("android.bluetooth.device.extra.REASON", BluetoothDevice.ERROR)
                val reason = reasonValue.takeIf { it != BluetoothDevice.ERROR }
                plugin.emitBondState(device, bondState, previousState, reason, "systemBondReceiver")
            }
        }
    }
}
