/*
 * Routes audio device add and remove callbacks from the platform to one of three hosts, picked
 * once by the kind given at construction. Route hosts rebuild a selection from their own device
 * list and publish it. Stream hosts get the mapped devices as a named event. Every other kind,
 * including KIND_BLUETOOTH_SCO, keeps a list of input devices in the SCO manager and starts or
 * stops SCO from it. target must have the type its kind expects, or the cast in each callback
 * throws ClassCastException.
 */
package app.audio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import bluetooth.BluetoothScoManager
import app.jobs.EventSink
import mapping.AudioDeviceMapper
import util.DeviceArrayUtils

/**
 * [AudioDeviceCallback] shared by three host classes. [kind] selects which
 * host [target] is and how added or removed devices are forwarded to it.
 *
 * Variants:
 * - [KIND_BLUETOOTH_ROUTE] → [BluetoothRouteState] (recomputes and publishes
 *   its state).
 * - [KIND_AUDIO_DEVICE_STREAM] → [EventSink] (sends the mapped devices as an event).
 * - any other kind → [BluetoothScoManager] (tracks input devices and starts or
 *   stops Bluetooth SCO).
 */
class AudioDeviceListener(
    val target: Any,
    val kind: Int,
) : AudioDeviceCallback() {

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        when (kind) {
            KIND_BLUETOOTH_ROUTE -> {
                // The added array is not read here: the selection is rebuilt from the host's own
                // devices, preferred type and current selection.
                val routeState = target as BluetoothRouteState
                routeState.publish(
                    AudioDeviceSelector.select(
                        routeState.devices,
                        routeState.preferredType,
                        routeState.selectedDevice,
                    ),
                )
            }
            KIND_AUDIO_DEVICE_STREAM -> {
                // Each device is turned into a map for the event payload, and the event name tells
                // additions apart from removals.
                val sink = target as EventSink
                sink.sendEvent(
                    "onAudioDevicesAdded",
                    addedDevices.map { AudioDeviceMapper.toMap(it) },
                )
            }
            else -> {
                val scoManager = target as BluetoothScoManager
                scoManager.devices.addAll(
                    addedDevices.filter {
                        it.isSource && it.type != AudioDeviceInfo.TYPE_TELEPHONY &&
                            it.type != AudioDeviceInfo.TYPE_REMOTE_SUBMIX &&
                            it.type != AudioDeviceInfo.TYPE_ECHO_REFERENCE
                    },
                )
                val devices = scoManager.devices
                if (devices == null || devices.isNotEmpty()) {
                    var needScoRetry = false
                    // Scans the whole tracked list, not just the new devices, so an SCO input
                    // added earlier also triggers a start.
                    for (device in devices) {
                        if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            needScoRetry = true
                            break
                        }
                    }
                    if (needScoRetry) {
                        val audioManager = scoManager.audioManager
                        // SCO is started only when the platform allows it outside a call and it is
                        // not already on, so a second start is not issued.
                        if (audioManager.isBluetoothScoAvailableOffCall && !audioManager.isBluetoothScoOn) {
                            audioManager.startBluetoothSco()
                        }
                    }
                }
            }
        }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        when (kind) {
            KIND_BLUETOOTH_ROUTE -> {
                val routeState = target as BluetoothRouteState
                // Clearing the selection before reselecting keeps the selector from choosing a
                // device that has just gone away.
                if (DeviceArrayUtils.containsDevice(removedDevices, routeState.selectedDevice)) {
                    routeState.selectedDevice = null
                }
                routeState.publish(
                    AudioDeviceSelector.select(
                        routeState.devices,
                        routeState.preferredType,
                        routeState.selectedDevice,
                    ),
                )
            }
            KIND_AUDIO_DEVICE_STREAM -> {
                val sink = target as EventSink
                sink.sendEvent(
                    "onAudioDevicesRemoved",
                    removedDevices.map { AudioDeviceMapper.toMap(it) },
                )
            }
            else -> {
                val scoManager = target as BluetoothScoManager
                // Uses the same filter as additions, so the tracked list drops exactly the kinds
                // of devices it may have added.
                scoManager.devices.removeAll(
                    removedDevices.filter {
                        it.isSource && it.type != AudioDeviceInfo.TYPE_TELEPHONY &&
                            it.type != AudioDeviceInfo.TYPE_REMOTE_SUBMIX &&
                            it.type != AudioDeviceInfo.TYPE_ECHO_REFERENCE
                    }.toSet(),
                )
                val devices = scoManager.devices
                var hasScoStill = false
                if (devices != null && !devices.isEmpty()) {
                    for (device in devices) {
                        if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            hasScoStill = true
                            break
                        }
                    }
                }
                // SCO is stopped once no tracked SCO input is left: removing the last SCO mic
                // while SCO is on calls stopBluetoothSco, and other remaining inputs do not keep
                // it on.
                if (!hasScoStill) {
                    val audioManager = scoManager.audioManager
                    if (audioManager.isBluetoothScoOn) {
                        audioManager.stopBluetoothSco()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Only 0 and 1 are matched by name in the callbacks; 2 and any other value fall to the SCO
         * branch.
         */
        const val KIND_BLUETOOTH_ROUTE: Int = 0
        const val KIND_AUDIO_DEVICE_STREAM: Int = 1
        const val KIND_BLUETOOTH_SCO: Int = 2
    }
}
