// Stand-in for the vendor SDK's ConnectionSppThread: opens the RFCOMM socket of one SPP UUID and reports connected (1) or failed (2).
package com.jieli.bluetooth.tool.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import com.jieli.bluetooth.interfaces.OnThreadStateListener;
import java.io.IOException;
import java.util.UUID;

public class ConnectionSppThread extends Thread {
    public interface ConnectionSppListener {
        void onConnectionState(BluetoothDevice device, UUID serviceUUID, int status, BluetoothSocket socket);
    }

    private final BluetoothDevice device;
    private final UUID uuid;
    private final OnThreadStateListener stateListener;
    private final ConnectionSppListener listener;
    private volatile boolean stopped;
    private volatile BluetoothSocket socket;

    public ConnectionSppThread(Context context, BluetoothDevice device, UUID uuid, OnThreadStateListener stateListener, ConnectionSppListener listener) {
        super("ConnectionSppThread");
        this.device = device;
        this.uuid = uuid;
        this.stateListener = stateListener;
        this.listener = listener;
    }

    @Override
    public void run() {
        stateListener.onStart(getId(), getName());
        int status = 2;
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid);
            socket.connect();
            if (!stopped) status = 1;
        } catch (IOException e) {
            status = 2;
        }
        if (status != 1) close();
        if (!stopped) listener.onConnectionState(device, uuid, status, status == 1 ? socket : null);
        stateListener.onEnd(getId(), getName());
    }

    /** Stops before the state is reported; a socket not yet handed over is closed. */
    public void stopThread() {
        stopped = true;
        close();
        interrupt();
    }

    private void close() {
        BluetoothSocket s = socket;
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }
}
