// Stand-in for the vendor SDK's ReceiveSppDataThread: reads the SPP socket and reports each block read, then its end.
package com.jieli.bluetooth.tool.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class ReceiveSppDataThread extends Thread {
    public interface OnRecvSppDataListener {
        void onThreadStart(long threadId, UUID serviceUUID);

        void onRecvSppData(long threadId, BluetoothDevice device, UUID serviceUUID, byte[] data);

        void onThreadStop(long threadId, int code, BluetoothDevice device, UUID serviceUUID);
    }

    private final BluetoothDevice device;
    private final UUID uuid;
    private final BluetoothSocket socket;
    private final OnRecvSppDataListener listener;

    public ReceiveSppDataThread(BluetoothDevice device, UUID uuid, BluetoothSocket socket, OnRecvSppDataListener listener) {
        super("ReceiveSppDataThread");
        this.device = device;
        this.uuid = uuid;
        this.socket = socket;
        this.listener = listener;
    }

    public UUID getServiceUUID() { return uuid; }

    public BluetoothSocket getSocket() { return socket; }

    /** Ends with code 0 at the end of the stream, 1 on a read error. */
    @Override
    public void run() {
        listener.onThreadStart(getId(), uuid);
        int code = 0;
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) > 0) listener.onRecvSppData(getId(), device, uuid, Arrays.copyOf(buffer, n));
        } catch (IOException e) {
            code = 1;
        }
        listener.onThreadStop(getId(), code, device, uuid);
    }
}
