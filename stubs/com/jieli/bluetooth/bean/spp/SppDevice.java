// Stand-in for the vendor SDK's SppDevice: one device's SPP state per UUID (0 off, 1 connected, 2 failed, 3 connecting), its waits and its receive thread.
package com.jieli.bluetooth.bean.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import com.jieli.bluetooth.tool.spp.ReceiveSppDataThread;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SppDevice {
    private final BluetoothDevice device;
    private final Map<UUID, Integer> states = new ConcurrentHashMap<>();
    private final Set<UUID> connecting = ConcurrentHashMap.newKeySet();
    private volatile boolean waitingBoundState;
    private volatile boolean waitingUUID;
    private volatile ReceiveSppDataThread receiveThread;

    public SppDevice(BluetoothDevice device) { this.device = device; }

    public BluetoothDevice getDevice() { return device; }

    public boolean isSppConnected() { return states.containsValue(1); }

    public boolean isSppConnecting() { return states.containsValue(3); }

    public boolean isWaitingBoundState() { return waitingBoundState; }

    public void setWaitingBoundState(boolean waiting) { waitingBoundState = waiting; }

    public boolean isWaitingUUID() { return waitingUUID; }

    public void setWaitingUUID(boolean waiting) { waitingUUID = waiting; }

    public int getConnection(UUID uuid) {
        Integer state = uuid == null ? null : states.get(uuid);
        return state == null ? 0 : state;
    }

    public void setConnection(UUID uuid, int state) {
        if (uuid == null) return;
        states.put(uuid, state);
        if (state == 3) connecting.add(uuid);
        else connecting.remove(uuid);
    }

    public Collection<UUID> getConnectingUUIDList() { return connecting; }

    public Map<UUID, Integer> getUuidStateMap() { return states; }

    public void setReceiveSppDataThread(ReceiveSppDataThread thread) { receiveThread = thread; }

    /** The socket of the receive thread on this UUID. */
    public BluetoothSocket getSocket(UUID uuid) {
        ReceiveSppDataThread thread = receiveThread;
        return thread != null && thread.getServiceUUID().equals(uuid) ? thread.getSocket() : null;
    }

    @Override
    public String toString() {
        return "SppDevice{" + device + ", states=" + states + "}";
    }
}
