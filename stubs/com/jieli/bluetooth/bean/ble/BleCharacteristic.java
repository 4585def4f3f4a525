// Stands in for the JieLi SDK's BleCharacteristic: a GATT service and characteristic by UUID.
package com.jieli.bluetooth.bean.ble;

import java.util.UUID;

public class BleCharacteristic {
    private final UUID serviceUUID;
    private final UUID characteristicUUID;

    public BleCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }
}
