// Stand-in for the vendor SDK's JL_BluetoothManager: scan, connect and RCSP over Robolectric's Bluetooth, answered by StandInEarbud.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.CommonResponse;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.FunctionParam;
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.SearchDevStatusResponse;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.impl.callback.OnBtBleListenerHelper;
import com.jieli.bluetooth.impl.callback.OnRcspCallbackManager;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth.utils.CHexConver;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Every SDK callback is posted on the main looper, as the SDK delivers them. One device is
 * connected at a time.
 */
public class JL_BluetoothManager extends RcspOpImpl {
    /** Error code of a command to a device that is not connected. */
    public static final int ERR_NOT_CONNECTED = 4098;
    /** Error code of a command the device does not know. */
    public static final int ERR_UNKNOWN_COMMAND = 4099;

    private static JL_BluetoothManager instance;

    private final Context context;
    private BluetoothOption option;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final BluetoothCallbackManager callbacks = new BluetoothCallbackManager(handler);
    final OnBtBleListenerHelper bleListeners = new OnBtBleListenerHelper();
    private final RcspEventListenerManager eventListeners = new RcspEventListenerManager(handler);
    private final OnRcspCallbackManager rcspCallbacks = new OnRcspCallbackManager(handler);
    private final Operation operation = new Operation();
    private BluetoothDevice connectedDevice;
    private BluetoothGatt gatt;
    private boolean scanning;
    private final Runnable scanTimeout = () -> scanning = false;

    private JL_BluetoothManager(Context context, BluetoothOption option) {
        this.context = context;
        this.option = option;
    }

    public static JL_BluetoothManager getInstance(Context context, BluetoothOption option) {
        if (instance == null) instance = new JL_BluetoothManager(context.getApplicationContext(), option);
        else instance.configure(option);
        return instance;
    }

    static JL_BluetoothManager instance() { return instance; }

    public IBluetoothOperation getBluetoothOperation() { return operation; }

    public void configure(BluetoothOption option) { this.option = option; }

    public BluetoothDevice getConnectedDevice() { return connectedDevice; }

    public void registerOnRcspEventListener(OnRcspEventListener listener) { eventListeners.registerRcspEventListener(listener); }

    public void unregisterOnRcspEventListener(OnRcspEventListener listener) { eventListeners.unregisterRcspEventListener(listener); }

    public void registerOnRcspCallback(OnRcspCallback callback) { rcspCallbacks.addCallback(callback); }

    public void unregisterOnRcspCallback(OnRcspCallback callback) { rcspCallbacks.removeCallback(callback); }

    public void destroy() {
        if (connectedDevice != null) drop(connectedDevice, StandInEarbud.find(connectedDevice.getAddress()));
        handler.removeCallbacksAndMessages(null);
        callbacks.release();
        bleListeners.release();
        eventListeners.release();
        rcspCallbacks.release();
        instance = null;
    }

    /** Connects over BLE; classic profiles and RCSP follow as the earbud's settings say. */
    public void connect(BluetoothDevice device) {
        StandInEarbud bud = StandInEarbud.find(device.getAddress());
        handler.post(() -> {
            callbacks.onConnection(device, 3);
            if (bud == null) {
                callbacks.onConnection(device, 2);
                return;
            }
            // An earbud out of range never answers; the attempt stays open.
            if (!bud.inRange) return;
            if (connectedDevice != null && !connectedDevice.getAddress().equals(device.getAddress())) {
                drop(connectedDevice, StandInEarbud.find(connectedDevice.getAddress()));
            }
            bud.connected = true;
            bud.dress(device);
            connectedDevice = device;
            if (gatt == null) gatt = device.connectGatt(context, false, new BluetoothGattCallback() {});
            callbacks.onConnection(device, 1);
            callbacks.onBondStatus(device, bud.bondState);
            bleListeners.onBleBond(device, bud.bondState);
            bleListeners.onBleMtuChanged(device, bud.mtu, 0);
            bleListeners.onConnectionUpdatedCallback(gatt, 0, 24, 0, 500);
            callbacks.onConnectionUpdated(gatt, 24, 0, 500, 0);
            bud.a2dp = -1;
            setProfiles(device, bud, bud.classicOnConnect ? 2 : 0);
            if (bud.rcspReady) {
                callbacks.onSppStatus(device, 2);
                eventListeners.onBatteryChange(device, new BatteryInfo(bud.leftBattery));
                NotifyAdvInfoParam battery = new NotifyAdvInfoParam();
                battery.leftDeviceQuantity = bud.leftBattery;
                battery.rightDeviceQuantity = bud.rightBattery;
                battery.chargingBinQuantity = bud.caseBattery;
                battery.isDeviceCharging = bud.caseCharging;
                CommandBase notify = new CommandBase(21, "NotifyAdvInfoCmd", battery);
                rcspCallbacks.onRcspCommand(device, notify);
            }
        });
    }

    /**
     * An earbud went out of range: its link drops. With reconnect on, the link is tried again every
     * reconnect delay until the earbud is back in range.
     */
    void linkLost(StandInEarbud bud) {
        handler.post(() -> {
            if (!bud.connected || connectedDevice == null) return;
            BluetoothDevice device = connectedDevice;
            drop(device, bud);
            if (option != null && option.isReconnect()) handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (instance != JL_BluetoothManager.this || bud.connected || option == null || !option.isReconnect()) return;
                    if (bud.inRange) connect(device);
                    else handler.postDelayed(this, option.getReconnectDelay());
                }
            }, option.getReconnectDelay());
        });
    }

    public void disconnect(BluetoothDevice device) {
        StandInEarbud bud = StandInEarbud.find(device.getAddress());
        if (bud == null || !bud.connected) return;
        handler.post(() -> drop(device, bud));
    }

    /** Drops only the classic profiles (A2DP, HFP). */
    public void disconnectByProfiles(BluetoothDevice device) {
        StandInEarbud bud = StandInEarbud.find(device.getAddress());
        if (bud != null && bud.connected) handler.post(() -> setProfiles(device, bud, 0));
    }

    public void startConnectByBreProfiles(BluetoothDevice device) {
        StandInEarbud bud = StandInEarbud.find(device.getAddress());
        if (bud != null && bud.connected) handler.post(() -> setProfiles(device, bud, 2));
    }

    private void drop(BluetoothDevice device, StandInEarbud bud) {
        if (bud == null || !bud.connected) return;
        setProfiles(device, bud, 0);
        bud.connected = false;
        bud.speaking = false;
        bud.dress(device);
        if (gatt != null) gatt.close();
        gatt = null;
        connectedDevice = null;
        callbacks.onSppStatus(device, 0);
        callbacks.onConnection(device, 0);
    }

    private void setProfiles(BluetoothDevice device, StandInEarbud bud, int state) {
        if (bud.a2dp == state && bud.hfp == state) return;
        bud.a2dp = state;
        bud.hfp = state;
        callbacks.onA2dpStatus(device, state);
        callbacks.onHfpStatus(device, state);
        // The links show in the phone's Bluetooth profile state, as a real earbud's do.
        ShadowBluetoothAdapter adapter = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter());
        // Robolectric's shadow adapter holds the profile state here, so Android's profile queries
        // in a test follow these simulated links rather than a real headset.
        adapter.setProfileConnectionState(BluetoothProfile.A2DP, state);
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, state);
    }

    private static StandInEarbud linked(BluetoothDevice device) {
        StandInEarbud bud = device == null ? null : StandInEarbud.find(device.getAddress());
        return bud != null && bud.connected ? bud : null;
    }

    @Override
    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        StandInEarbud bud = linked(device);
        if (bud == null) return null;
        DeviceInfo info = new DeviceInfo();
        info.name = bud.name;
        info.vid = bud.cid;
        info.uid = bud.bid;
        info.pid = bud.pid;
        info.projectCode = "SIM-" + bud.pid;
        info.protocolVersion = 1;
        info.versionName = bud.firmware;
        info.ubootVersionName = "1";
        info.isEqEnable = true;
        info.isSupportAnc = true;
        info.isSupportSearchDevice = true;
        info.bleAddr = bud.address;
        info.edrAddr = bud.address;
        info.setVolume(bud.volume, bud.maxVolume);
        return info;
    }

    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        StandInEarbud bud = linked(device);
        if (bud == null) return false;
        // The bytes are only written to the earbud's received buffer in this process, where the
        // SDK would send them over the Bluetooth link; true means only that the earbud is marked
        // connected, not that anything was delivered.
        bud.received.write(data, 0, data.length);
        return true;
    }

    /** The earbud answers the command from its state and applies it; state changes are pushed after the answer. */
    @Override
    public void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        handler.post(() -> {
            StandInEarbud bud = linked(device);
            if (bud != null && !bud.answers) return;
            List<Runnable> pushes = new ArrayList<>();
            // The reply is built here from the StandInEarbud fields by answer(), with no bytes
            // sent over Bluetooth as the SDK sends them; an id that answer's switch does not list
            // fails with ERR_UNKNOWN_COMMAND.
            int error = bud == null ? ERR_NOT_CONNECTED : answer(device, bud, cmd, pushes);
            if (error != 0) {
                BaseError baseError = new BaseError(error, bud == null ? "Device not connected" : "Unknown command " + cmd.getName());
                baseError.sn = cmd.getOpCodeSn();
                baseError.opCode = cmd.getId();
                if (callback != null) callback.onErrCode(device, baseError);
                return;
            }
            if (callback != null) callback.onCommandResponse(device, cmd);
            for (Runnable push : pushes) push.run();
        });
    }

    private int answer(BluetoothDevice device, StandInEarbud bud, CommandBase cmd, List<Runnable> pushes) {
        byte[] data = cmd.getParam() instanceof CustomParam ? ((CustomParam) cmd.getParam()).data : new byte[0];
        switch (cmd.getId()) {
            case 1:
                pushes.add(() -> setProfiles(device, bud, 0));
                return 0;
            case 2: {
                FunctionParam param = (FunctionParam) cmd.getParam();
                byte[] extend = param.extend == null ? new byte[0] : param.extend;
                CommonResponse response = new CommonResponse();
                response.rawData = new byte[2 + extend.length];
                response.rawData[0] = (byte) param.cmd;
                response.rawData[1] = (byte) param.opCode;
                System.arraycopy(extend, 0, response.rawData, 2, extend.length);
                cmd.setResponse(response);
                return 0;
            }
            case 3:
                // The query without a function (-1); attribute 20 is hearing assist.
                cmd.setResponse(new SysInfoResponse(-1, List.of(new AttrBean(20, hearingAssist(bud)))));
                return 0;
            case 4:
                if (data.length == 6 && (data[0] & 0xFF) == 0xAA && (data[1] & 0xFF) == 0xF0) bud.translationType = data[3] & 0xFF;
                return 0;
            case 5: {
                SearchDevParam param = ((SearchDevCmd) cmd).getParam();
                if (param != null) {
                    bud.findOp = param.op;
                    bud.findTimeout = param.op == 0 ? 0 : param.timeoutSec;
                    bud.findWay = param.way;
                    bud.findPlayer = param.player;
                    int ring = ++bud.ringCount;
                    pushes.add(() -> pushFindState(device, bud));
                    // A ring ends by itself after its timeout.
                    if (param.op != 0 && param.timeoutSec > 0) handler.postDelayed(() -> {
                        if (bud.ringCount != ring || bud.findOp == 0 || !bud.connected) return;
                        bud.findOp = 0;
                        bud.findTimeout = 0;
                        pushFindState(device, bud);
                    }, param.timeoutSec * 1000L);
                }
                cmd.setResponse(findStatus(bud));
                return 0;
            }
            case 6:
                cmd.setStatus(bud.speechStartStatus);
                if (bud.speechStartStatus != 0) return 0;
                if (!bud.speaking) pushes.add(() -> handler.postDelayed(new VoiceStream(device, bud), VoiceStream.FRAME_MS));
                bud.speaking = true;
                return 0;
            case 7:
                bud.speaking = false;
                return 0;
            case 8: {
                ADVInfoResponse response = new ADVInfoResponse();
                response.leftDeviceQuantity = bud.leftBattery;
                response.rightDeviceQuantity = bud.rightBattery;
                response.chargingBinQuantity = bud.caseBattery;
                response.isDeviceCharging = bud.caseCharging;
                cmd.setResponse(response);
                return 0;
            }
            case 11:
                bud.eqMode = data[0];
                bud.eqValues = Arrays.copyOfRange(data, 1, data.length);
                pushes.add(() -> pushEq(device, bud));
                return 0;
            case 10:
                pushes.add(() -> pushEq(device, bud));
                return 0;
            case 12:
                pushes.add(() -> pushFixedData(device, bud));
                return 0;
            case 13:
                bud.fixedData.put(data[0] & 0xFF, Arrays.copyOfRange(data, 1, data.length));
                return 0;
            case 14:
                bud.hearingLeft = data[0] != 0;
                bud.hearingRight = data[1] != 0;
                for (int i = 0; i < bud.hearingFrequencies.length && 3 + 2 * i < data.length; i++) {
                    bud.hearingFrequencies[i] = CHexConver.bytesToInt(data[2 + 2 * i], data[3 + 2 * i]);
                }
                return 0;
            case 15:
                if ((data[0] & 0xFF) < bud.hearingFrequencies.length) bud.hearingFrequencies[data[0] & 0xFF] = CHexConver.bytesToInt(data[1], data[2]);
                bud.hearingLeft = data[3] != 0;
                bud.hearingRight = data[4] != 0;
                return 0;
            case 16:
                bud.name = new String(data, StandardCharsets.UTF_8);
                bud.dress(device);
                return 0;
            case 18:
                bud.ancMode = data[0];
                pushes.add(() -> pushVoiceMode(device, bud));
                return 0;
            case 17:
                pushes.add(() -> pushVoiceMode(device, bud));
                return 0;
            case 20:
                bud.volume = Math.max(0, Math.min(bud.maxVolume, data[0] & 0xFF));
                return 0;
            case 19:
                pushes.add(() -> pushVolume(device, bud));
                return 0;
            default:
                return ERR_UNKNOWN_COMMAND;
        }
    }

    private static SearchDevStatusResponse findStatus(StandInEarbud bud) {
        SearchDevStatusResponse response = new SearchDevStatusResponse();
        response.op = bud.findOp;
        response.timeout = bud.findTimeout;
        response.way = bud.findWay;
        response.player = bud.findPlayer;
        return response;
    }

    /** Tag 0x50, the length of the rest, version, channel count, then each channel's frequency (high byte first). */
    private static byte[] hearingAssist(StandInEarbud bud) {
        int channels = bud.hearingFrequencies.length;
        ByteBuffer attr = ByteBuffer.allocate(5 + 2 * channels).put((byte) 0x50).putShort((short) (2 + 2 * channels))
                .put((byte) bud.hearingVersion).put((byte) channels);
        for (int frequency : bud.hearingFrequencies) attr.putShort((short) frequency);
        return attr.array();
    }

    private void pushFixedData(BluetoothDevice device, StandInEarbud bud) {
        if (bud.fixedData.containsKey(1)) eventListeners.onReverberation(device, new ReverberationParam(bud.fixedData.get(1)));
        if (bud.fixedData.containsKey(2)) eventListeners.onDynamicLimiter(device, new DynamicLimiterParam(bud.fixedData.get(2)));
    }

    private void pushFindState(BluetoothDevice device, StandInEarbud bud) {
        SearchDevCmd push = new SearchDevCmd(new SearchDevParam().setOp(bud.findOp).setTimeoutSec(bud.findTimeout)
                .setWay(bud.findWay).setPlayer(bud.findPlayer));
        push.setResponse(findStatus(bud));
        rcspCallbacks.onRcspCommand(device, push);
    }

    private void pushEq(BluetoothDevice device, StandInEarbud bud) {
        EqInfo info = new EqInfo(bud.eqMode, bud.eqValues).setFreqs(bud.eqFreqs);
        eventListeners.onEqChange(device, info);
    }

    private void pushVoiceMode(BluetoothDevice device, StandInEarbud bud) {
        VoiceMode mode = new VoiceMode().setMode(bud.ancMode);
        mode.leftCurVal = bud.ancMode == 0 ? 0 : bud.ancLevel;
        mode.rightCurVal = mode.leftCurVal;
        mode.leftMax = bud.ancMax;
        mode.rightMax = bud.ancMax;
        eventListeners.onCurrentVoiceMode(device, mode);
    }

    private void pushVolume(BluetoothDevice device, StandInEarbud bud) {
        VolumeInfo info = new VolumeInfo(bud.volume, bud.maxVolume, true);
        eventListeners.onVolumeChange(device, info);
    }

    /** While the earbud speaks, one voice frame every FRAME_MS. */
    private final class VoiceStream implements Runnable {
        static final long FRAME_MS = 20;
        private final BluetoothDevice device;
        private final StandInEarbud bud;

        VoiceStream(BluetoothDevice device, StandInEarbud bud) {
            this.device = device;
            this.bud = bud;
        }

        @Override
        public void run() {
            if (!bud.speaking || !bud.connected) return;
            byte[] frame = bud.voiceFrame();
            callbacks.onDeviceVoiceData(device, frame);
            handler.postDelayed(this, FRAME_MS);
        }
    }

    /** The SDK's Bluetooth operation. */
    public final class Operation implements IBluetoothOperation {
        @Override
        public boolean startBLEScan(long timeoutMs) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) return false;
            scanning = true;
            handler.removeCallbacks(scanTimeout);
            for (StandInEarbud bud : StandInEarbud.ALL) {
                if (!bud.inRange) continue;
                handler.post(() -> {
                    if (!scanning) return;
                    BluetoothDevice device = getRemoteDevice(bud.address);
                    BleScanMessage message = new BleScanMessage();
                    message.vid = bud.cid;
                    message.uid = bud.bid;
                    message.pid = bud.pid;
                    message.rssi = bud.rssi;
                    message.rawData = bud.advertisement();
                    message.isEnableConnect = !bud.connected;
                    message.leftDeviceQuantity = bud.leftBattery;
                    message.rightDeviceQuantity = bud.rightBattery;
                    message.chargingBinQuantity = bud.caseBattery;
                    message.isDeviceCharging = bud.caseCharging;
                    callbacks.onDiscovery(device, message);
                });
            }
            if (timeoutMs > 0) handler.postDelayed(scanTimeout, timeoutMs);
            return true;
        }

        @Override
        public boolean stopBLEScan() {
            handler.removeCallbacks(scanTimeout);
            scanning = false;
            return true;
        }

        @Override
        public boolean requestBleMtu(BluetoothDevice device, int mtu) {
            StandInEarbud bud = linked(device);
            if (bud == null) return false;
            bud.mtu = Math.max(23, Math.min(mtu, bud.maxMtu));
            handler.post(() -> {
                bleListeners.onBleMtuChanged(device, bud.mtu, 0);
            });
            return true;
        }

        @Override
        public int getBleMtu(BluetoothDevice device) {
            StandInEarbud bud = linked(device);
            return bud == null ? 0 : bud.mtu;
        }

        @Override
        public BluetoothDevice getRemoteDevice(String address) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            StandInEarbud bud = StandInEarbud.find(address);
            if (bud != null) bud.dress(device);
            return device;
        }

        @Override
        public int isConnectedByA2dp(BluetoothDevice device) {
            StandInEarbud bud = linked(device);
            return bud == null ? 0 : bud.a2dp;
        }

        @Override
        public int isConnectedByHfp(BluetoothDevice device) {
            StandInEarbud bud = linked(device);
            return bud == null ? 0 : bud.hfp;
        }

        @Override
        public int isConnectedByProfile(BluetoothDevice device) {
            return Math.max(isConnectedByA2dp(device), isConnectedByHfp(device));
        }

        @Override
        public BluetoothDevice getActivityBluetoothDevice() {
            StandInEarbud bud = linked(connectedDevice);
            return bud != null && bud.a2dp == 2 ? connectedDevice : null;
        }

        @Override
        public BluetoothGatt getConnectedBluetoothGatt() { return gatt; }

        @Override
        public void registerBluetoothCallback(BluetoothCallbackImpl callback) { callbacks.addCallback(callback); }

        @Override
        public void unregisterBluetoothCallback(BluetoothCallbackImpl callback) { callbacks.removeCallback(callback); }

        /** Adds a BLE link listener (an OnBtBleListener). */
        public void addListener(Object listener) {
            if (listener instanceof OnBtBleListener) bleListeners.addListener((OnBtBleListener) listener);
        }

        public void removeListener(Object listener) { if (listener instanceof OnBtBleListener) bleListeners.removeListener((OnBtBleListener) listener); }
    }
}
