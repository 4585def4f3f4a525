// Stand-in for the vendor OTA library's BluetoothOTAManager: a plain simulated upgrade that sends the firmware file to the connected device in blocks.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public abstract class BluetoothOTAManager {
    public static final int ERR_NO_DEVICE = 1;
    public static final int ERR_FILE = 2;
    public static final int ERR_SEND = 3;
    public static final int BLOCK = 512;
    /** Time one block takes to go out. */
    public static final long BLOCK_MS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothOTAConfigure configure;
    private IUpgradeCallback callback;
    private BluetoothDevice device;
    private byte[] firmware;
    private int sent;

    public BluetoothOTAManager(Context context) {}

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract BluetoothDevice getConnectedDevice();

    public void configure(BluetoothOTAConfigure configure) { this.configure = configure; }

    public void startOTA(IUpgradeCallback callback) {
        BluetoothDevice target = getConnectedDevice();
        if (target == null) {
            callback.onError(new BaseError(ERR_NO_DEVICE, "No connected device"));
            return;
        }
        try {
            firmware = Files.readAllBytes(Paths.get(configure.getFirmwareFilePath()));
        } catch (IOException | RuntimeException e) {
            callback.onError(new BaseError(ERR_FILE, "Cannot read firmware: " + e.getMessage()));
            return;
        }
        this.callback = callback;
        this.device = target;
        sent = 0;
        callback.onStartOTA();
        handler.postDelayed(this::sendNext, BLOCK_MS);
    }

    /** One block every BLOCK_MS; after the last one the device reboots into the new firmware. */
    private void sendNext() {
        IUpgradeCallback cb = callback;
        if (cb == null) return;
        int end = Math.min(firmware.length, sent + BLOCK);
        if (!sendDataToDevice(device, Arrays.copyOfRange(firmware, sent, end))) {
            callback = null;
            cb.onError(new BaseError(ERR_SEND, "Sending firmware failed at byte " + sent));
            return;
        }
        sent = end;
        cb.onProgress(0, (float) sent / firmware.length);
        if (sent < firmware.length) {
            handler.postDelayed(this::sendNext, BLOCK_MS);
            return;
        }
        callback = null;
        cb.onNeedReconnect(device.getAddress(), false);
        cb.onStopOTA();
    }

    public void cancelOTA() {
        IUpgradeCallback cb = callback;
        callback = null;
        if (cb != null) cb.onCancelOTA();
    }

    public void release() { callback = null; }
}
