/*
 * Manages Serial Port Profile links to Bluetooth devices. It keeps one SppDevice record per device
 * address in a synchronized map and runs each connection attempt through a main-looper Handler.
 * connectSPPDevice either pairs the device, fetches its service UUIDs, or connects at once; the
 * pairing callbacks then post a delayed connect message, and handling that message starts a
 * ConnectionSppThread. When the thread reports success, a ReceiveSppDataThread forwards incoming
 * bytes to the listener helper. State changes pass through notifySppState, which cancels pending
 * timers, drops records on states 0 or 2, tracks the current device and notifies listeners 100 ms
 * later.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.spp.SppDevice;
import com.jieli.bluetooth.impl.callback.OnBtSppListenerHelper;
import com.jieli.bluetooth.interfaces.OnThreadStateListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothPair;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothSpp;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.tool.spp.ConnectionSppThread;
import com.jieli.bluetooth.tool.spp.ReceiveSppDataThread;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * SPP(Serial Port Profile,串行端口协议)蓝牙设备操作类
 */
public class BluetoothSpp extends BluetoothBase implements IBluetoothSpp {
    /**
     * Bundle key under which sendConnectMessageDelayed stores the service UUID and handleMessage
     * reads it back.
     */
    public static final String BUNDLE_KEY_UUID = "uuid";

    /**
     * Message codes for handleMessage; both carry the BluetoothDevice in obj, and the timeout
     * message is rescheduled whenever an attempt starts or bonding finishes.
     */
    public static final int MSG_CONNECT_SPP_TIMEOUT = 0xA035;
    public static final int MSG_CONNECT_SPP = 0xA036;
    /**
     * Base delay unit; timeouts are multiples of it, e.g. 500 × 80 = 40000 ms when an attempt
     * starts.
     */
    public static final long DELAY_MS = 500;
    public final OnBtSppListenerHelper listenerHelper;
    public final IBluetoothPair btPair;
    /**
     * Bound to the main looper, so connect messages, timeouts and posted state notifications run
     * one after another on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return BluetoothSpp.this.handleMessage(message);
        }
    });
    /**
     * Keyed by MAC address; every iteration is wrapped in synchronized(sppDevices), because the
     * wrapper only guards single calls, not iteration.
     */
    public final Map<String, SppDevice> sppDevices = Collections.synchronizedMap(new HashMap<String, SppDevice>());
    /**
     * Set by startConnectionThread and cleared when the thread ends or is stopped; while it is
     * non-null, no second connection thread starts.
     */
    public ConnectionSppThread connectionThread;
    /**
     * Current device; volatile because the handler, connection and receive threads all read or
     * write it.
     */
    public volatile BluetoothDevice connectedDevice;
    /**
     * Feeds pairing events into the SPP flow; registered in the constructor and removed in
     * destroy.
     */
    public final OnBtDevicePairListener pairListener = new OnBtDevicePairListener() {
        @Override
        public void onAdapterStatus(boolean enable, boolean pendingEnabled) {
            // Bluetooth was switched off: connected devices are disconnected and all records
            // dropped.
            if (!enable) {
                clearDevices();
            }
        }

        @Override
        public void onBtDeviceBond(BluetoothDevice device, int status) {
            handleDeviceBoundState(device, status);
        }

        @Override
        public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
            handleDeviceUuids(device, uuids);
        }

        @Override
        public void onPairError(BluetoothDevice device, BaseError error) {
            // A pairing error is treated like the bond being removed, so a pending attempt for
            // this device fails with state 2.
            handleDeviceBoundState(device, BluetoothDevice.BOND_NONE);
        }
    };

    public BluetoothSpp(Context context, IBluetoothPair pair, BluetoothOption option, OnBtSppListener listener) {
        super(context, option);
        this.btPair = CommonUtil.checkNotNull(pair);
        this.btPair.addListener(pairListener);
        this.listenerHelper = new OnBtSppListenerHelper();
        addListener(listener);
    }

    /**
     * SPP连接设备
     *
     * @param device 蓝牙设备
     * @return int 结果码
     */
    @Override
    public int connectSPPDevice(BluetoothDevice device) {
        // Checks run in order: environment (4113), another attempt in progress (12300), already
        // connected (0), missing SPP UUID (4097).
        if (checkBtEnvIsInvalid("connectSPPDevice", device)) {
            return 4113;
        }
        JL_Log.d(TAG, "connectSPPDevice", "device : " + printDeviceInfo(device));
        // Only one attempt may be in progress across all devices; a second call returns without
        // touching any state.
        BluetoothDevice connectingDevice = getSppConnectingDevice();
        if (connectingDevice != null) {
            JL_Log.i(TAG, "connectSPPDevice", CommonUtil.formatString("Device(%s) is connecting.", printDeviceInfo(connectingDevice)));
            return 12300;
        }
        // An already connected device just gets its state 1 repeated to listeners 100 ms later.
        if (isConnectedSppDevice(device)) { //已连接上
            postSppState(device, 1);
            return 0;
        }
        UUID uuid = mBluetoothOption.getSppUUID();
        if (uuid == null) {
            JL_Log.i(TAG, "connectSPPDevice", "UUID is null.");
            return 4097;
        }
        // In single-device mode a different connected device is dropped first; the 300 ms sleep
        // blocks the calling thread while the old socket closes.
        if (!mBluetoothOption.isUseMultiDevice()) { //一对一，去连接新的设备，则先断开之前的设备
            BluetoothDevice devicePrev = getConnectedSPPDevice();
            if (devicePrev != null && !BluetoothUtil.deviceEquals(devicePrev, device)) {
                disconnectSPPDevice(devicePrev);
                SystemClock.sleep(300);
            }
        }
        // The record must exist before notifySppState, which ignores devices without one.
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) {
            sppDevice = new SppDevice(device);
            sppDevices.put(device.getAddress(), sppDevice);
        }
        // Deadline for the whole attempt: 500 × 80 = 40000 ms, after which handleMessage
        // disconnects the device. handleDeviceBoundState resets it to 30000 ms once bonding ends.
        handler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_SPP_TIMEOUT, device), DELAY_MS * 80);
        // State 3 marks the record as connecting, so getSppConnectingDevice finds it and the
        // pairing callbacks act on it.
        notifySppState(device, 3);
        boolean isPaired = btPair.isPaired(device);
        boolean result;
        JL_Log.w(TAG, "connectSPPDevice", "isPaired : " + isPaired);
        // Three paths: unpaired devices are paired and handleDeviceBoundState continues; paired
        // devices lacking the SPP UUID get an SDP fetch and handleDeviceUuids continues; otherwise
        // the connect message is sent with no delay.
        if (!isPaired) {
            result = btPair.tryToPair(device);
            sppDevice.setWaitingBoundState(result);
            JL_Log.w(TAG, "connectSPPDevice", "tryToPair : " + result);
        } else {
            if (device.getUuids() == null || !BluetoothUtil.deviceHasProfile(mContext, device, uuid)) { //未找到UUID
                result = device.fetchUuidsWithSdp();
                sppDevice.setWaitingUUID(true);
                JL_Log.w(TAG, "connectSPPDevice", "fetchUuidsWithSdp : " + result);
            } else {
                result = true;
                sendConnectMessageDelayed(device, 0);
            }
        }
        // If pairing or the SDP fetch could not be started, state 2 cancels both timers and
        // removes the record, and 4116 is returned.
        if (!result) {
            notifySppState(device, 2);
            return 4116;
        }
        return 0;
    }

    /**
     * Listeners hear the state 100 ms later on the main thread, not on the caller's thread.
     */
    public final void postSppState(final BluetoothDevice device, final int state) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifySppConnection(device, state);
            }
        }, 100);
    }

    /**
     * 销毁对象，从设备断开连接，释放资源
     */
    @Override
    public void destroy() {
        JL_Log.i(TAG, "destroy", "");
        // Teardown order: stop pairing callbacks, release the listener helper, stop any connection
        // thread, disconnect and drop devices, then remove every pending message and posted
        // runnable, including state notifications just posted by clearDevices.
        btPair.removeListener(pairListener);
        listenerHelper.release();
        stopConnectionThread();
        clearDevices();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 取消连接SPP设备
     *
     * @param device 蓝牙设备
     * @return boolean
     */
    @Override
    public boolean disconnectSPPDevice(BluetoothDevice device) {
        JL_Log.d(TAG, "disconnectSPPDevice", "device : " + printDeviceInfo(device));
        // A device still connecting has no open socket; stopping the connection thread aborts it,
        // and state 0 is reported whatever disconnectSpp returns.
        if (BluetoothUtil.deviceEquals(device, getSppConnectingDevice())) {
            stopConnectionThread();
            disconnectSpp(device);
            notifySppState(device, 0);
            return true;
        }
        // For other devices state 0 is reported only when disconnectSpp returns true. That
        // includes a record that exists but has no connected socket.
        boolean result = disconnectSpp(device);
        if (result) {
            notifySppState(device, 0);
        }
        return result;
    }

    @Override
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    @Override
    public BluetoothDevice getConnectedSPPDevice() {
        return connectedDevice;
    }

    @Override
    public List<BluetoothDevice> getConnectedSppDevices() {
        // Builds a new list under the map lock so concurrent puts or removes cannot break
        // iteration; the list is empty when nothing is connected.
        List<BluetoothDevice> devices = new ArrayList<>();
        synchronized (sppDevices) {
            for (SppDevice device : sppDevices.values()) {
                if (device.isSppConnected()) {
                    devices.add(device.getDevice());
                }
            }
        }
        return devices;
    }

    /**
     * 获取正在连接的SPP设备对象
     *
     * @return {@link BluetoothDevice} or null
     */
    @Override
    public BluetoothDevice getSppConnectingDevice() {
        // Returns the first connecting record found; HashMap order is unspecified.
        synchronized (sppDevices) {
            for (SppDevice device : sppDevices.values()) {
                if (device.isSppConnecting()) {
                    return device.getDevice();
                }
            }
        }
        return null;
    }

    @Override
    public boolean isConnectedSppDevice(BluetoothDevice device) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) {
            return false;
        }
        return sppDevice.isSppConnected();
    }

    @Override
    public boolean isSppConnecting() {
        return getSppConnectingDevice() != null;
    }

    @Override
    public void setConnectedSppDevice(BluetoothDevice device) {
        BluetoothDevice oldConnectedDevice = getConnectedSPPDevice();
        if (BluetoothUtil.deviceEquals(oldConnectedDevice, device)) return;
        connectedDevice = device;
        if (device != null) {
            listenerHelper.onSwitchSppDevice(device);
        }
    }

    @Override
    public synchronized boolean writeDataToSppDevice(BluetoothDevice device, byte[] data) {
        if (checkBtEnvIsInvalid("writeDataToSppDevice", device)) {
            return false;
        }
        if (data == null || data.length == 0) {
            JL_Log.w(TAG, "writeDataToSppDevice", "data is error.");
            return false;
        }
        UUID uuid = getBluetoothOption().getSppUUID();
        if (uuid == null) {
            JL_Log.w(TAG, "writeDataToSppDevice", "sppUUID is null.");
            return false;
        }
        BluetoothSocket socket = getSocket(device, uuid);
        if (socket == null || !socket.isConnected()) {
            JL_Log.w(TAG, "writeDataToSppDevice", "spp socket is close.");
            return false;
        }
        try {
            socket.getOutputStream().write(data);
            JL_Log.d(TAG, "writeDataToSppDevice", CommonUtil.formatString(">>> Successfully sent data to device(%s).\n %s", device, CHexConver.byte2HexStr(data)));
            return true;
        } catch (Exception e) {
            JL_Log.w(TAG, "writeDataToSppDevice", "IO exception : " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the record. If no connected device is left, the current device is cleared. If the
     * removed device was current, the last connected device in map iteration order takes its
     * place: removing current A while B and C stay connected makes B or C current.
     */
    private void removeSppDevice(BluetoothDevice device) {
        if (null != device) {
            sppDevices.remove(device.getAddress());
            List<BluetoothDevice> devices = getConnectedSppDevices();
            if (devices.isEmpty()) {
                setConnectedSppDevice(null);
            } else {
                if (BluetoothUtil.deviceEquals(device, getConnectedSPPDevice())) {
                    setConnectedSppDevice(devices.get(devices.size() - 1));
                }
            }
        }
    }

    @Override
    public void addListener(OnBtSppListener listener) {
        listenerHelper.addListener(listener);
    }

    public final SppDevice getSppDevice(BluetoothDevice device) {
        if (null == device) return null;
        return sppDevices.get(device.getAddress());
    }

    @Override
    public void removeListener(OnBtSppListener listener) {
        listenerHelper.removeListener(listener);
    }

    /**
     * Does nothing when a thread already runs, so a duplicate connect message starts no second
     * attempt.
     */
    public final void startConnectionThread(BluetoothDevice device, UUID serviceUUID) {
        if (device != null && connectionThread == null) {
            connectionThread = new ConnectionSppThread(getContext(), device, serviceUUID, new OnThreadStateListener() {
                        @Override
                        public void onStart(long threadId, String name) {
                            // do nothing
                        }

                        @Override
                        public void onEnd(long threadId, String name) {
                            // Thread ids are compared so that a late onEnd from an older thread
                            // cannot clear a newer one.
                            if (null != connectionThread && connectionThread.getId() == threadId) {
                                connectionThread = null;
                            }
                        }
                    },
                    new ConnectionSppThread.ConnectionSppListener() {
                        @Override
                        public void onConnectionState(BluetoothDevice device, UUID serviceUUID, int status, BluetoothSocket socket) {
                            handleSocketState(device, serviceUUID, status, socket);
                        }
                    });
            connectionThread.start();
        }
    }

    public final void stopConnectionThread() {
        // Read into a local because the thread's onEnd may set the field to null at the same time.
        ConnectionSppThread thread = connectionThread;
        if (thread != null) {
            thread.stopThread();
            connectionThread = null;
        }
    }

    public final void notifySppConnection(BluetoothDevice device, int status) {
        listenerHelper.onSppConnection(device, status);
    }

    /**
     * Central state change; repeating the stored state does nothing. Every other change is stored
     * under the configured SPP UUID and then posted to listeners.
     */
    public final void notifySppState(BluetoothDevice device, int state) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return;
        UUID uuid = getBluetoothOption().getSppUUID();
        int prevState = sppDevice.getConnection(uuid);
        if (prevState == state) return;
        JL_Log.d(TAG, "notifySppState", CommonUtil.formatString("device : %s, uuid : %s, status : %s, prevStatus : %s",
                device, uuid, BluetoothUtil.printConnectionState(state), BluetoothUtil.printConnectionState(prevState)));
        // When a non-3 state arrives for the device in progress, its timeout and any pending
        // connect message are cancelled.
        if (state != 3) {
            if (BluetoothUtil.deviceEquals(getSppConnectingDevice(), device)) {
                handler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
                handler.removeMessages(MSG_CONNECT_SPP);
            }
            if (state == 0 || state == 2) {
                // The record leaves the map here, so the setConnection below updates an object no
                // longer reachable by address.
                removeSppDevice(device);
            }
        }
        sppDevice.setConnection(uuid, state);
        // Only state 1 makes the device current; removeSppDevice has already replaced or cleared
        // it for states 0 and 2.
        if (state == 1) {
            setConnectedSppDevice(device);
        }
        postSppState(device, state);
    }

    /**
     * Null when the device has no record or the UUID is null.
     */
    public final BluetoothSocket getSocket(BluetoothDevice device, UUID uuid) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null || uuid == null) return null;
        return sppDevice.getSocket(uuid);
    }

    /**
     * Replaces any pending connect message. The UUID is captured from the options now, and
     * handleMessage falls back to the options if the bundle lacks it.
     */
    public final void sendConnectMessageDelayed(BluetoothDevice device, long delayTime) {
        handler.removeMessages(MSG_CONNECT_SPP);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_UUID, getBluetoothOption().getSppUUID());
        Message msg = handler.obtainMessage(MSG_CONNECT_SPP, device);
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Callback from the connection thread. The UUID leaves the connecting list; on status 1 a
     * receive thread is started on the socket and stored on the record before the status goes to
     * notifySppState.
     */
    public final void handleSocketState(BluetoothDevice device, UUID serviceUUID, int status, BluetoothSocket socket) {
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return;
        sppDevice.getConnectingUUIDList().remove(serviceUUID); //从连接列表中移除
        if (status == 1) {
            ReceiveSppDataThread receiveThread = new ReceiveSppDataThread(device, serviceUUID, socket,
                    new ReceiveSppDataThread.OnRecvSppDataListener() {
                        @Override
                        public void onThreadStart(long threadId, UUID serviceUUID) {
                            //do nothing
                        }

                        @Override
                        public void onRecvSppData(long threadId, BluetoothDevice device, UUID serviceUUID, byte[] data) {
                            JL_Log.d(TAG, "onRecvSppData", CommonUtil.formatString("<<< receive data from device(%s).\n %s", device, CHexConver.byte2HexStr(data)));
                            // Data is reported under the configured SPP UUID, not the thread's
                            // serviceUUID argument.
                            listenerHelper.onSppDataNotify(device, mBluetoothOption.getSppUUID(), data);
                        }

                        @Override
                        public void onThreadStop(long threadId, int code, BluetoothDevice device, UUID serviceUUID) {
                            JL_Log.w(TAG, "onThreadStop", CommonUtil.formatString("device : %s, reason : %d", printDeviceInfo(device), code));
                            // However the receive loop ends, the device is disconnected, which
                            // reports state 0 and removes the record.
                            disconnectSPPDevice(device);
                        }
                    }
            );
            receiveThread.start();
            sppDevice.setReceiveSppDataThread(receiveThread);
        }
        notifySppState(device, status);
    }

    /**
     * Returns false for a bad environment or no record, otherwise true. It closes the socket of
     * every UUID the record tracks; a failed close is logged and the loop goes on.
     */
    public final boolean disconnectSpp(BluetoothDevice device) {
        if (checkBtEnvIsInvalid("disconnectSpp", false, device)) {
            return false;
        }
        SppDevice sppDevice = getSppDevice(device);
        if (sppDevice == null) return false;
        JL_Log.d(TAG, "disconnectSpp", sppDevice.toString());
        if (!sppDevice.isSppConnected()) {
            JL_Log.i(TAG, "disconnectSpp", "device is not connected device.");
            return true; //都没有连上设备，直接返回成功
        }
        Collection<UUID> uuidCollection = sppDevice.getUuidStateMap().keySet();
        BluetoothSocket socket;
        for (UUID uuid : uuidCollection) {
            socket = sppDevice.getSocket(uuid);
            if (socket == null) {
                continue;
            }
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Disconnects only devices that are connected, then drops every record, including one still
     * connecting, and clears the current device without notifying listeners.
     */
    private void clearDevices() {
        JL_Log.d(TAG, "clearDevices", "");
        List<BluetoothDevice> devices = getConnectedSppDevices();
        for (BluetoothDevice device : devices) {
            disconnectSPPDevice(device);
        }
        sppDevices.clear();
        setConnectedSppDevice(null);
    }

    public final void handleDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        // Acts only for the device now connecting, and only if it waits for an SDP result; the
        // connect message follows 500 ms later.
        if (BluetoothUtil.deviceEquals(device, getSppConnectingDevice())) {
            SppDevice sppDevice = getSppDevice(device);
            if (sppDevice == null || !sppDevice.isWaitingUUID()) return;
            JL_Log.d(TAG, "handleDeviceUuids", CommonUtil.formatString("Successfully obtained the UUID list[%d] for the device[%s].", uuids.length, device));
            sendConnectMessageDelayed(device, DELAY_MS);
        }
    }

    /**
     * Acts only for the connecting device waiting on a bond. BOND_NONE fails it with state 2.
     * BOND_BONDED moves the deadline to 500 × 60 = 30000 ms from now and connects after 500 ms.
     * Other bond states are ignored.
     */
    public final void handleDeviceBoundState(BluetoothDevice device, int state) {
        if (BluetoothUtil.deviceEquals(device, getSppConnectingDevice())) {
            SppDevice sppDevice = getSppDevice(device);
            if (sppDevice == null || !sppDevice.isWaitingBoundState()) return;
            JL_Log.d(TAG, "handleDeviceBoundState", "device : " + printDeviceInfo(device) + ", status : " + BluetoothUtil.printBoundState(state));
            if (state == BluetoothDevice.BOND_NONE) {
                notifySppState(device, 2);
            } else if (state == BluetoothDevice.BOND_BONDED) {
                handler.removeMessages(MSG_CONNECT_SPP_TIMEOUT);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECT_SPP_TIMEOUT, device), DELAY_MS * 60);
                sendConnectMessageDelayed(device, DELAY_MS);
            }
        }
    }

    /**
     * Returns false for messages whose obj is not a BluetoothDevice, leaving them unhandled by
     * this callback; other messages return true.
     */
    private boolean handleMessage(Message msg) {
        Object obj;
        switch (msg.what) {
            case MSG_CONNECT_SPP:
                obj = msg.obj;
                if (!(obj instanceof BluetoothDevice)) return false;
                BluetoothDevice device = (BluetoothDevice) obj;
                UUID uuid = null;
                if (msg.getData() != null) {
                    uuid = (UUID) msg.getData().getSerializable(BUNDLE_KEY_UUID);
                }
                if (null == uuid) {
                    // The device UUID comes from the message bundle, or from the current options
                    // if the bundle has none.
                    uuid = getBluetoothOption().getSppUUID();
                }
                startConnectionThread(device, uuid);
                break;
            case MSG_CONNECT_SPP_TIMEOUT:
                obj = msg.obj;
                if (!(obj instanceof BluetoothDevice)) return false;

                device = (BluetoothDevice) obj;
                JL_Log.d(TAG, "MSG_CONNECT_SPP_TIMEOUT", "device : " + printDeviceInfo(device));
                // On timeout, if disconnectSPPDevice returns false, state 0 is still pushed
                // through notifySppState, which acts only while a record exists.
                if (!disconnectSPPDevice(device)) {
                    notifySppState(device, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
