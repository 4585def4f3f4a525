/*
 * Names five readiness outcomes, from Bluetooth not available through ready.
 */
package ble;

public enum BleReadiness {
    BLUETOOTH_NOT_AVAILABLE,
    LOCATION_PERMISSION_NOT_GRANTED,
    BLUETOOTH_NOT_ENABLED,
    LOCATION_SERVICES_NOT_ENABLED,
    READY;

    BleReadiness() {
    }
}
