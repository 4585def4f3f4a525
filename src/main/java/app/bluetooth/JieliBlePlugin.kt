/*
 * Bridges a Flutter app to the JieLi Bluetooth SDK on Android. Calls on the jieli_ble/method
 * channel go to handlers for scan, connect, profiles, ANC, EQ, volume, find device, OTA, raw RCSP
 * and translation. Each handler answers directly or through an SDK callback, and state changes go
 * out as maps on the jieli_ble/events sink. A connect follows a fixed chain: a connected state
 * arms an RCSP-ready timeout, readiness cancels it and schedules a classic-profile sync, and that
 * sync runs the initial device queries. Per-address state sits in maps mostly guarded by
 * synchronizing on each map, and delayed work goes to one main-looper handler. core.init must run
 * first.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log

import app.jobs.ObjectTaskRunnable

import com.jieli.bluetooth.bean.BluetoothOption
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.VoiceMode
import com.jieli.bluetooth.bean.command.DisconnectClassicBluetoothCmd
import com.jieli.bluetooth.bean.command.FunctionCmd
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd
import com.jieli.bluetooth.bean.command.speech.StopSpeechCmd
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.bean.device.eq.EqInfo
import com.jieli.bluetooth.bean.parameter.CustomParam
import com.jieli.bluetooth.bean.parameter.FunctionParam
import com.jieli.bluetooth.bean.parameter.SearchDevParam
import com.jieli.bluetooth.bean.parameter.StopSpeechParam
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import com.jieli.bluetooth.utils.CommandBuilder
import com.jieli.bluetooth.utils.JL_Log
import com.jieli.jl_audio_decode.opus.OpusManager
import com.jieli.jl_audio_decode.opus.model.OpusOption
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance is bound per Flutter engine. The helper objects built with this (stream handlers,
 * receivers, SDK callbacks, posted tasks) receive the plugin and reach back into these fields.
 */
class JieliBlePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    // ── Flutter channels ──────────────────────────────────────────────
    lateinit var channel: MethodChannel
    lateinit var eventChannel: EventChannel
    /**
     * emitEvent reads this on the main thread; while it is null, events are built and then
     * dropped. Detach clears it.
     */
    @JvmField var eventSink: EventChannel.EventSink? = null
    lateinit var audioChannel: EventChannel
    /**
     * Cleared on detach together with eventSink; the audio channel's stream handler is registered
     * on attach.
     */
    @JvmField var audioSink: EventChannel.EventSink? = null
    /**
     * The application context from the binding, not an activity, so every startActivity here adds
     * FLAG_ACTIVITY_NEW_TASK. It is null before attach and after detach, and several branches then
     * answer false or notInitialized.
     */
    var context: Context? = null

    // ── JieLi SDK objects ─────────────────────────────────────────────
    var bluetoothManager: JL_BluetoothManager? = null
    /**
     * Created in core.init. device.connect and device.setAutoReconnect rebuild it from
     * createDefaultOption if it is still null, change only the reconnect flag, and push it to the
     * manager with configure.
     */
    var bluetoothOption: BluetoothOption? = null
    /**
     * Taken from the manager in core.init. Scanning, MTU, profile probes and device lookup go
     * through it, and a null here is what makes those branches answer notInitialized.
     */
    var bluetoothOperation: IBluetoothOperation? = null
    /**
     * The three operators are held as Any because they are built and called only by reflection.
     * core.init creates them; a branch that finds one null calls createOperator again and stores
     * whatever comes back, null included, so the next call retries.
     */
    var eqOperator: Any? = null
    var twsOperator: Any? = null
    var volumeOperator: Any? = null
    /**
     * Built in core.init from the manager and operation. ota.start and ota.cancel answer
     * notInitialized while it is null, and detach releases it.
     */
    var otaController: OtaBluetoothManager? = null
    /**
     * Identity map of the device given to the last ota.start; emitOtaState attaches it to every
     * ota.state event.
     */
    var otaDeviceId: Map<String, Any?>? = null

    // ── Translation ───────────────────────────────────────────────────
    val lock = Any()
    /**
     * Written and cleared only while holding lock. writeOpusFrame takes a snapshot of it under
     * lock and then writes outside the lock.
     */
    @Volatile var opusManager: OpusManager? = null
    /**
     * Claimed under lock by translation.start before the decoder exists, so a second start is
     * refused even while the first is still setting up. Stop, releaseOpus and therefore any
     * disconnect clear it.
     */
    @Volatile var translationRunning: Boolean = false
    /**
     * Both counters are reset to zero when translation starts; writeOpusFrame compares the packet
     * count with 10.
     */
    var translationPacketCount: Long = 0
    var decodedFrameCount: Long = 0

    // ── Scan state ────────────────────────────────────────────────────
    @Volatile var scanning: Boolean = false

    // ── Telephony / volume observers ──────────────────────────────────
    var volumeObserver: AudioVolumeObserver? = null
    /**
     * The last music-stream volume this plugin recorded: the value read at attach, the target of
     * volume.setSystem, or a volume restored after find device. It stays -1 when no AudioManager
     * was available at attach.
     */
    var savedStreamVolume: Int = -1
    /**
     * Kept so buildProfileSnapshot can read the call state for hfpInCall; cleared on detach.
     */
    var telephonyManager: TelephonyManager? = null
    /**
     * At most one of telephonyCallback and legacyPhoneListener is set, chosen by whether the API
     * level is S (31) or higher. Detach makes the same check to unregister the matching one.
     */
    var telephonyCallback: PhoneStateCallback? = null
    var legacyPhoneListener: LegacyPhoneStateListener? = null

    // ── Receivers ─────────────────────────────────────────────────────
    var aclDisconnectReceiver: SystemBroadcastReceiver? = null
    /**
     * The three receivers are registered on attach with the actions noted there and unregistered
     * on detach; a null field means not registered.
     */
    var bluetoothStateReceiver: SystemBroadcastReceiver? = null
    var bondStateReceiver: SystemBroadcastReceiver? = null

    // ── Diagnostics / autoconnect state ───────────────────────────────
    var expectedCid: Int = 46669
    /**
     * expectedCid and expectedBid are replaced only by values in 1..65535 from core.init or
     * core.updateScanFilter. scanStart and updateScanFilter log both in hex.
     */
    var expectedBid: Int = 256
    /**
     * All delayed work is posted here. removeCallbacks cancels by runnable identity, so each task
     * that must be cancellable is kept in a field or map.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reset to 0 each time a scan actually starts.
     */
    var nonJieliDiscoveryCount: Long = 0
    /**
     * The one address with a connect in flight. device.connect sets it; handleConnectionState
     * clears it when that address reports connected, failed or disconnected. Until then a second
     * connect for the same address is ignored.
     */
    @Volatile var connectingAddress: String? = null
    /**
     * Wall-clock time set by handleSetVolume just before adjustVolume is invoked.
     */
    @Volatile var lastVolumeSetMillis: Long = 0
    /**
     * elapsedRealtime of the last accepted connect per address, read and written under a lock on
     * the map. Entries are cleared only on detach, so the cooldown also covers a reconnect right
     * after a disconnect.
     */
    val lastConnectAttemptByAddress = mutableMapOf<String, Long>()
    /**
     * Its pending run is removed from mainHandler and the field dropped on detach.
     */
    @JvmField var volumeChangeTask: camera.util.CallbackTask? = null

    // ── Per-device state ─────────────────────────────────────────────
    val lastDiscoveryMillisByAddress: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Cached advertising-info maps per address. device.getAdvInfoBattery returns them directly,
     * and queryAdvInfo answers with them when the active query cannot be sent.
     */
    val advInfoByAddress: MutableMap<String, Map<String, Map<String, Any>>> = mutableMapOf()
    /**
     * The last state emitted by emitAncState per address.
     */
    val ancStateByAddress: MutableMap<String, Map<String, Any>> = mutableMapOf()
    /**
     * A pair of (volume on the 0..15 scale, 15) per address, written by emitVolumeState and
     * queryVolumeState; the second element is always 15.
     */
    val volumeStateByAddress: MutableMap<String, Pair<Int, Int>> = mutableMapOf()

    // ── Scan state ────────────────────────────────────────────────────
    val ancUpdateMillisByAddress: MutableMap<String, Any?> = mutableMapOf()
    val volumeUpdateMillisByAddress: MutableMap<String, Any?> = mutableMapOf()
    /**
     * handleRcspReady fills this set once RCSP is ready for an address.
     * Disconnect empties it for that address. Every access is synchronized on the set itself.
     */
    val rcspReadyAddresses: MutableSet<String> = mutableSetOf()
    /**
     * A (volume, max) pair to send back to the device after find device. restoreFindDeviceVolume
     * takes it once, and a disconnect drops it.
     */
    val pendingVolumeByAddress = mutableMapOf<String, Pair<Int, Int>>()
    /**
     * The last A2DP and HFP profile states per address, read by syncClassicProfiles;
     * clearProfileSync removes both on disconnect.
     */
    val a2dpStateByAddress: MutableMap<String, Int> = mutableMapOf()
    val hfpStateByAddress: MutableMap<String, Int> = mutableMapOf()
    /**
     * The last scan RSSI per address, copied into connection-state events and profile snapshots as
     * lastScanRssiDbm.
     */
    val rssiByAddress: MutableMap<String, Int> = mutableMapOf()
    /**
     * At most one scheduled profile-sync runnable per address. handleRcspReady refuses to schedule
     * while an entry exists, and clearProfileSync cancels it.
     */
    val profileSyncTasks: MutableMap<String, Runnable> = mutableMapOf()
    /**
     * Addresses whose profile sync has finished on any path. It keeps the initial device queries
     * from running twice until a disconnect clears the mark.
     */
    val profileSyncedAddresses: MutableSet<String> = mutableSetOf()
    /**
     * The (state name, elapsedRealtime) of the last emitted connection state per address;
     * handleConnectionState compares against it to drop repeats.
     */
    val lastConnectionStateByAddress = mutableMapOf<String, Pair<String, Long>>()
    /**
     * The pending delayed MTU snapshot tasks per address. scheduleSnapshots replaces them, and a
     * disconnect cancels them.
     */
    val delayedSnapshotsByAddress = mutableMapOf<String, List<Runnable>>()
    /**
     * The music-stream volume to restore after find device. It is removed when restored, so it is
     * applied at most once.
     */
    val savedVolumeByAddress = mutableMapOf<String, Int>()
    /**
     * A single field, not per address: arming the timeout for one device removes the pending
     * timeout of whichever device armed it before.
     */
    var rcspReadyTimeoutTask: RcspReadyTimeoutTask? = null

    // ── Diagnostics / SDK boundary listeners ─────────────────────────
    val bluetoothCallback = BleEventCallback(this)
    val operationListener = BleListenerForwarder(this)
    val rcspEventListener = RcspEventForwarder(this)
    internal val rcspCallback = JieliRcspCallback(this)

    // ── Scan debounce (prevent native "start too frequently" errors) ──────────
    val scanStartTimestamps = mutableListOf<Long>()
    /**
     * scanStart allows at most scanMaxCount starts inside this sliding window, pruning older
     * timestamps on each attempt.
     */
    @JvmField val scanWindowMs = 30_000L
    val scanMaxCount = 4

    // Device addresses awaiting an A2DP disconnect for findDevice.
    val pendingA2dpDisconnect: MutableSet<String> = mutableSetOf()

    // ── Config ────────────────────────────────────────────────────────
    val discoveryThrottleMs = 300L
    /**
     * disconnectTimeoutMs is the delay of the timeout runnable posted by device.disconnect;
     * responseTimeoutMs is the RCSP-ready timeout armed on connect.
     */
    val disconnectTimeoutMs = 2000L
    val responseTimeoutMs = 5000L
    val snapshotDelayMs = 500L
    val profileSyncDelayMs = 1750L
    /**
     * The profile sync first runs profileSyncDelayMs after RCSP is ready, then retries every
     * profileRetryDelayMs until profileSyncTimeoutMs has passed since it started.
     */
    val profileRetryDelayMs = 750L
    val profileSyncTimeoutMs = 6000L
    val stateDebounceMs = 500L
    val connectCooldownMs = 2000L
    val findDeviceProxyTimeoutMs = 4000L

    /**
     * Creates the three channels first so Flutter can reach the plugin. It then registers the
     * volume observer, the phone-state listener and three broadcast receivers. Only the
     * phone-state step is wrapped in try, so a missing permission there only logs and attach goes
     * on.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val sharedAppContext = flutterPluginBinding.applicationContext
        context = sharedAppContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "jieli_ble/method")
        channel.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "jieli_ble/events")
        eventChannel.setStreamHandler(PrimaryEventStreamHandler(this))
        audioChannel = EventChannel(flutterPluginBinding.binaryMessenger, "jieli_ble/audio")
        audioChannel.setStreamHandler(SecondaryEventStreamHandler(this))

        // Register volume observer.
        sharedAppContext?.let { appContext ->
            val am = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // savedStreamVolume starts from the current music volume. The observer is registered
            // on Settings.System.CONTENT_URI with descendants included, so it is notified for
            // changes anywhere under that URI, not only volume. A fresh main-looper handler is
            // created here for it.
            if (am != null) {
                savedStreamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                val mainHandler = Handler(Looper.getMainLooper())
                volumeObserver = AudioVolumeObserver(this, am, mainHandler)
                appContext.contentResolver.registerContentObserver(
                    Settings.System.CONTENT_URI, true, volumeObserver!!
                )
            }
        }

        // Register phone state listener
        try {
            val ctx = context
            if (ctx != null) {
                telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val tm = telephonyManager
                if (tm != null) {
                    // API 31 and later use registerTelephonyCallback on the main executor; older
                    // versions use the deprecated listen with LISTEN_CALL_STATE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        telephonyCallback = PhoneStateCallback(this)
                        tm.registerTelephonyCallback(ctx.mainExecutor, telephonyCallback!!)
                    } else {
                        @Suppress("DEPRECATION")
                        legacyPhoneListener = LegacyPhoneStateListener(this)
                        @Suppress("DEPRECATION")
                        tm.listen(legacyPhoneListener!!, PhoneStateListener.LISTEN_CALL_STATE)
                    }
                }
            }
        } catch (e: SecurityException) {
            // SecurityException is caught before the general catch so the missing permission gets
            // its own message. Either way attach continues with the receivers below.
            Log.w("JieliBle", "[Phone] READ_PHONE_STATE permission not granted: ${e.message}")
        } catch (e: Exception) {
            Log.w("JieliBle", "[Phone] Failed to register phone state listener: ${e.message}")
        }

        // Register system broadcast receivers for Bluetooth state / connection / bond.
        context?.let { appContext ->
            bluetoothStateReceiver = SystemBroadcastReceiver(this, 1)
            registerReceiverCompat(appContext, bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
        // The bond and ACL-disconnect receivers are created only if the field is empty. The
        // adapter-state receiver above is created on every attach that has a context.
        if (context != null && bondStateReceiver == null) {
            bondStateReceiver = SystemBroadcastReceiver(this, 2)
            registerReceiverCompat(context!!, bondStateReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        }
        if (context != null && aclDisconnectReceiver == null) {
            aclDisconnectReceiver = SystemBroadcastReceiver(this, 0)
            registerReceiverCompat(context!!, aclDisconnectReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED))
        }
    }

    /**
     * Undoes attach and init. Receivers and telephony go first, then the pending volume task and
     * the observer, the decoder, the SDK listeners and manager, and the OTA controller. Last come
     * the per-device collections and the channel handlers.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // unregisterReceiver throws for a receiver that is not registered; the empty catch absorbs
        // that and any other failure, so teardown continues.
        aclDisconnectReceiver?.let { receiver ->
            try { context?.unregisterReceiver(receiver) } catch (_: Exception) {}
        }
        aclDisconnectReceiver = null

        bondStateReceiver?.let { receiver ->
            try { context?.unregisterReceiver(receiver) } catch (_: Exception) {}
        }
        bondStateReceiver = null

        bluetoothStateReceiver?.let { receiver ->
            try { context?.unregisterReceiver(receiver) } catch (_: Exception) {}
        }
        bluetoothStateReceiver = null

        // Unregister telephony callback / listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The same API check as at registration picks the branch, so the callback or listener
            // that was registered is the one removed.
            telephonyCallback?.let { telephonyManager?.unregisterTelephonyCallback(it) }
            telephonyCallback = null
        } else {
            @Suppress("DEPRECATION")
            legacyPhoneListener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
            legacyPhoneListener = null
        }
        telephonyManager = null

        // Cancel pending tasks
        volumeChangeTask?.let { mainHandler.removeCallbacks(it) }
        volumeChangeTask = null

        // Unregister volume observer
        volumeObserver?.let { observer ->
            context?.contentResolver?.unregisterContentObserver(observer)
        }
        volumeObserver = null

        // releaseOpus runs before the SDK is torn down and also clears translationRunning.
        releaseOpus()
        // removeListener is looked up with an Any parameter, matching how addListener was invoked
        // in core.init. If the SDK has no such method, both calls silently do nothing.
        try {
            bluetoothOperation?.javaClass?.getMethod("removeListener", Any::class.java)?.invoke(bluetoothOperation, operationListener)
        } catch (_: Exception) {}
        bluetoothOperation?.unregisterBluetoothCallback(bluetoothCallback)
        bluetoothManager?.unregisterOnRcspEventListener(rcspEventListener)
        bluetoothManager?.unregisterOnRcspCallback(rcspCallback)
        // The manager is destroyed only after its listeners and callbacks are unregistered.
        bluetoothManager?.destroy()
        bluetoothManager = null

        // Release OTA controller
        otaController?.release()
        otaController = null

        // Clear operator refs
        eqOperator = null
        twsOperator = null
        otaDeviceId = null

        // Clear per-device state
        scanning = false
        // Only the collections listed here are cleared. The other per-address maps and sets keep
        // their entries across a detach.
        lastDiscoveryMillisByAddress.clear()
        advInfoByAddress.clear()
        ancStateByAddress.clear()
        volumeUpdateMillisByAddress.clear()
        ancUpdateMillisByAddress.clear()
        rssiByAddress.clear()
        rcspReadyAddresses.clear()
        lastConnectionStateByAddress.clear()
        connectingAddress = null
        lastConnectAttemptByAddress.clear()

        // The method and stream handlers are detached before the sinks and context are nulled.
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        audioChannel.setStreamHandler(null)
        eventSink = null
        audioSink = null
        context = null
    }

    /**
     * Dispatches on the method name. Each branch either answers result before returning or hands
     * result to an SDK callback or timeout task that answers later. Unknown names get
     * notImplemented, and most branches first check that core.init has created the SDK objects.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${android.os.Build.VERSION.RELEASE}")

            "core.init" -> handleInit(call, result)

            "device.scanStart" -> {
                // The checks run in order: initialized, then already scanning (success with no new
                // timestamp), then the rate window. Only a scan that actually starts records a
                // timestamp.
                val op = bluetoothOperation
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                if (scanning) {
                    result.success(null)
                    return
                }
                // Check scan rate limit
                val now = System.currentTimeMillis()
                // Example with a 30000ms window and max 4: starts at 0, 5000, 10000 and 20000. A
                // fifth attempt at 25000 prunes nothing, since 25000 is not greater than 30000,
                // finds four entries and reports waitMs = 30000 - (25000 - 0) = 5000. Timestamps
                // are appended in time order, so first() is the oldest.
                scanStartTimestamps.removeAll { now - it > scanWindowMs }
                if (scanStartTimestamps.size >= scanMaxCount) {
                    val waitMs = scanWindowMs - (now - scanStartTimestamps.first())
                    emitLog("warning", "[Scan] rate-limited: ${scanStartTimestamps.size}/${scanMaxCount} in ${scanWindowMs}ms — must wait ${waitMs}ms (likely MIUI/Android 7+ enforcement, see scanRateMaxCount)")
                    result.error("scanRateLimited", "BLE scan rate-limited by system. Wait ${waitMs}ms.", mapOf("waitMs" to waitMs, "recentScanCount" to scanStartTimestamps.size, "windowMs" to scanWindowMs))
                    return
                }
                scanStartTimestamps.add(now)
                val args = call.arguments as? Map<*, *>
                // A missing or non-numeric timeoutMs becomes 0 and is passed to startBLEScan
                // unchanged.
                val timeoutMs = (args?.get("timeoutMs") as? Number)?.toLong() ?: 0L
                emitLog("info", "[Scan] handleScanStart: timeoutMs=$timeoutMs, expectedCid=0x${Integer.toHexString(expectedCid)}, expectedBid=0x${Integer.toHexString(expectedBid)}, priority=${bluetoothOption?.priority}, mandatoryUseBLE=${bluetoothOption?.isMandatoryUseBLE}, recentScanCount=${scanStartTimestamps.size}/$scanMaxCount")
                nonJieliDiscoveryCount = 0L
                op.startBLEScan(timeoutMs)
                // scanning is set only after startBLEScan returns. While it is true, a repeat
                // scanStart succeeds without touching the rate window, and device.connect hands
                // its connect to a posted task instead of running it inline.
                scanning = true
                result.success(null)
            }

            "device.scanStop" -> {
                val op = bluetoothOperation
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                op.stopBLEScan()
                scanning = false
                result.success(null)
            }

            "device.connect" -> {
                val op = bluetoothManager
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                // resolveDevice answers result itself on failure, so a null here just ends the
                // branch; every later branch relies on the same rule.
                val device = resolveDevice(call, result) ?: return
                val args = call.arguments as? Map<*, *>
                val timeoutMs = (args?.get("timeoutMs") as? Number)?.toInt()
                val autoReconnect = args?.get("autoReconnect") as? Boolean
                // Check if already connected.
                val connected = bluetoothManager?.connectedDevice
                // If the manager already reports this address as its connected device and
                // isConnected, reached by reflection, also returns true, a connected state is
                // emitted with code 4 and source cachedConnected instead of reconnecting. A
                // reflection failure counts as not connected.
                if (connected != null && connected.address == device.address) {
                    val isConnected = try {
                        val m = BluetoothDevice::class.java.getMethod("isConnected")
                        (m.invoke(device) as? Boolean) ?: false
                    } catch (_: Exception) { false }
                    if (isConnected) {
                        handleConnectionState(device, 4, "cachedConnected")
                        result.success(null)
                        return
                    }
                }

                // The reconnect flag is reconfigured only when autoReconnect is present; a missing
                // key leaves the current option alone.
                if (autoReconnect != null) {
                    bluetoothOption = (bluetoothOption ?: BluetoothOption.createDefaultOption())
                        .setReconnect(autoReconnect)
                    op.configure(bluetoothOption)
                }
                // The connect timeout is 30000ms when timeoutMs is absent.
                val timeout = timeoutMs ?: 30000
                val address = device.address
                val tag = addressTag(address)
                // A duplicate request and a request inside the cooldown both answer success, so
                // the caller is not told it was dropped; only a log line records it.
                if (connectingAddress == address) {
                    Log.w("JieliBle", "connect: already in-flight for $tag; ignoring duplicate request")
                    result.success(null)
                    return
                }
                val now = SystemClock.elapsedRealtime()
                val lastAttempt = synchronized(lastConnectAttemptByAddress) { lastConnectAttemptByAddress[address] ?: 0L }
                // Example with connectCooldownMs 2000: a connect accepted at elapsedRealtime 10000
                // followed by one at 11500 gives remaining = 2000 - 1500 = 500, so the second is
                // ignored. One at 12000 is accepted. A stored 0 means no earlier attempt.
                if (lastAttempt != 0L && now - lastAttempt < connectCooldownMs) {
                    val remaining = connectCooldownMs - (now - lastAttempt)
                    Log.w("JieliBle", "connect: cooldown active for $tag; ${remaining}ms remaining; ignoring request")
                    result.success(null)
                    return
                }
                // connectingAddress and the attempt time are recorded before the connect starts,
                // so they are set even if the connect later fails. handleConnectionState clears
                // connectingAddress when the outcome arrives.
                connectingAddress = address
                synchronized(lastConnectAttemptByAddress) { lastConnectAttemptByAddress[address] = now }
                val doConnect = PostRunnableSupplier(timeout, device, op, tag, address, this)
                // With no scan running the connect supplier is invoked inline. While a scan runs
                // and the scan operation exists, the supplier is wrapped in a task posted to the
                // main thread together with that operation. result is answered at once either way,
                // and the outcome arrives as connection-state events.
                if (!scanning) {
                    doConnect.invoke()
                } else {
                    val op2 = bluetoothOperation
                    if (op2 == null) {
                        doConnect.invoke()
                    } else {
                        mainHandler.post(ObjectTaskRunnable(this, device, op2, doConnect, 25))
                    }
                }
                result.success(null)
            }

            "device.disconnect" -> {
                // Posts a timeout runnable holding the completed flag and result, then sends the
                // classic disconnect command with a callback that receives the same runnable. This
                // branch never answers result itself.
                val handler = mainHandler
                val op = bluetoothManager
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val completed = AtomicBoolean(false)
                val timeoutRunnable = ObjectTaskRunnable(completed, op, device, result, 24)
                handler.postDelayed(timeoutRunnable, disconnectTimeoutMs)

                try {
                    op.sendRcspCommand(device, DisconnectClassicBluetoothCmd(), DisconnectCommandCallback(this, timeoutRunnable))
                } catch (e: Exception) {
                    Log.w("JieliBle", "disconnect: failed to send EDR disconnect command: ${e.message}")
                    handler.removeCallbacks(timeoutRunnable)
                    // If the command cannot be sent, the delayed timeout is replaced by an
                    // immediate post, so the same completion path runs without waiting
                    // disconnectTimeoutMs.
                    handler.post(timeoutRunnable)
                }
            }

            "device.getConnectionState" -> {
                // Reads isConnected by reflection only, without asking the SDK manager; any
                // failure reports false rather than an error.
                val device = resolveDevice(call, result) ?: return
                val connected = try {
                    val m = BluetoothDevice::class.java.getMethod("isConnected")
                    (m.invoke(device) as? Boolean) ?: false
                } catch (e: Exception) {
                    false
                }
                result.success(mapOf("connected" to connected))
            }

            "device.getProfileSnapshot" -> {
                val op = bluetoothOperation
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                result.success(buildProfileSnapshot(device, op))
            }

            "device.setAutoReconnect" -> {
                val op = bluetoothManager
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val args = call.arguments as? Map<*, *>
                // A missing enable flag turns auto reconnect off.
                val enable = (args?.get("enable") as? Boolean) ?: false
                bluetoothOption = (bluetoothOption ?: BluetoothOption.createDefaultOption())
                    .setReconnect(enable)
                op.configure(bluetoothOption)
                result.success(null)
            }

            "device.requestMtu" -> {
                val op = bluetoothOperation
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val args = call.arguments as? Map<*, *>
                // Without an mtu argument, 23 is requested.
                val mtu = (args?.get("mtu") as? Number)?.toInt() ?: 23
                val ok = op.requestBleMtu(device, mtu)
                if (!ok) {
                    result.error("mtuRequestFailed", "Failed to request MTU", null)
                    return
                }
                // The answer is the requested MTU, not the negotiated one. The immediate snapshot
                // reads whatever the operation reports now, and the snapshots at 1500ms and 3000ms
                // report later values tagged with the requested size.
                emitMtuSnapshot(device, requestedMtu = mtu, requestAccepted = true, source = "requestBleMtuAccepted", mtu = null, status = null)
                scheduleSnapshots(device, expectedMtu = mtu, expectedAccepted = true, baseSource = "requestBleMtuDelayedSnapshot")
                result.success(mtu)
            }

            "device.getMtu" -> handleGetMtu(call, result)

            "device.getBondState" -> handleGetBondState(call, result)

            "device.rename" -> {
                // The TWS operator is created on demand if core.init could not build it. The name
                // is trimmed, and a blank name is rejected before any SDK call; on a successful
                // invoke RenameDeviceCallback answers result.
                val op = twsOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.TwsOpImpl").also { twsOperator = it }
                if (op == null) {
                    result.error("notInitialized", "Rename operator unavailable", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val args = call.arguments as? Map<*, *>
                val pairingName = args?.get("name") as? String
                if (pairingName == null || pairingName.trim().isEmpty()) {
                    result.error("invalidArgument", "Missing name", null)
                    return
                }
                val ok = invokeReflective(
                    op,
                    "configDeviceName",
                    arrayOf(BluetoothDevice::class.java, String::class.java, OnRcspActionCallback::class.java),
                    arrayOf(device, pairingName.trim(), RenameDeviceCallback(result))
                )
                if (!ok) {
                    result.error("renameFailed", "Failed to invoke configDeviceName", null)
                    return
                }
            }

            "device.findDevice" -> {
                handleFindDevice(call, result)
            }

            "device.findDeviceQueryStatus" -> {
                // bluetoothManager is checked both before and after resolveDevice, and
                // FindDeviceStatusCallback answers result.
                if (bluetoothManager == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val m = bluetoothManager
                if (m == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                m.sendRcspCommand(
                    device,
                    CommandBuilder.buildSearchDevStatusCmd(),
                    FindDeviceStatusCallback(this, result)
                )
            }

            "device.getAdvInfoBattery" -> {
                val device = resolveDevice(call, result) ?: return
                // Return cached data immediately if available.
                val cached = synchronized(advInfoByAddress) { advInfoByAddress[device.address] }
                // A cached map is returned whatever its age; there is no freshness check.
                if (cached != null) {
                    result.success(cached)
                    return
                }
                // No cache — fire an active query.
                queryAdvInfo(device, result, "method")
            }

            "anc.getState" -> {
                // Answers true at once. The mode itself arrives later as an anc.state event from
                // queryAncState, which emits off with level 0 if the operator or the call is
                // unavailable.
                val device = resolveDevice(call, result) ?: return
                queryAncState(device)
                result.success(true)
            }

            "anc.setMode" -> {
                val op = twsOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.TwsOpImpl").also { twsOperator = it }
                if (op == null) {
                    result.error("notInitialized", "ANC operator unavailable", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val args = call.arguments as? Map<*, *>
                // A missing mode becomes off, and the string is lowercased with the root locale,
                // so ANC or Transparency match as well.
                val mode = (args?.get("mode") as? String)?.lowercase(Locale.ROOT) ?: "off"
                val voiceMode = VoiceMode()
                // 1 = ANC, 2 = transparency, 0 = off
                val modeValue = when (mode) {
                    "anc" -> 1
                    "transparency" -> 2
                    else -> 0
                }
                // The value returned by setMode is the one passed to the SDK.
                val configuredMode = voiceMode.setMode(modeValue)
                // The start time goes to the callback: its delayed read-back queries the mode again
                // only when no ANC update has been recorded since.
                val setStartMillis = SystemClock.elapsedRealtime()
                val ok = invokeReflective(
                    op,
                    "setCurrentVoiceMode",
                    arrayOf(
                        BluetoothDevice::class.java,
                        VoiceMode::class.java,
                        OnRcspActionCallback::class.java
                    ),
                    arrayOf(device, configuredMode, AncModeCallback(this, result, setStartMillis))
                )
                if (!ok) {
                    result.error("ancSetModeFailed", "Failed to invoke setCurrentVoiceMode", null)
                    return
                }
            }

            "eq.getEqInfo" -> {
                // The EQ operator is created on demand; on a successful invoke EqGetCallback
                // answers result.
                val op = eqOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.EqOpImpl").also { eqOperator = it }
                if (op == null) {
                    result.error("notInitialized", "EQ operator unavailable", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val ok = invokeReflective(
                    op,
                    "getEqInfo",
                    arrayOf(BluetoothDevice::class.java, OnRcspActionCallback::class.java),
                    arrayOf(device, EqGetCallback(result))
                )
                if (!ok) {
                    result.error("eqGetFailed", "Failed to invoke getEqInfo", null)
                    return
                }
            }

            "eq.configEqInfo" -> {
                val op = eqOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.EqOpImpl").also { eqOperator = it }
                if (op == null) {
                    Log.w("JieliBle", "configEqInfo: EQ operator unavailable")
                    result.error("notInitialized", "EQ operator unavailable", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                val args = call.arguments as? Map<*, *>
                // The mode defaults to 0.
                val eqMode = (args?.get("mode") as? Number)?.toInt() ?: 0
                // Band values are kept only if numeric, then clamped to a signed byte, so 200
                // becomes 127 and -300 becomes -128. A non-numeric entry is dropped, shifting
                // later bands down one index. A missing list sends an empty array.
                val bandValues = (args?.get("bandValues") as? List<*>)?.mapNotNull { (it as? Number)?.toInt() }?.map { it.coerceIn(-128, 127).toByte() }?.toByteArray() ?: byteArrayOf()
                val addr = device.address
                addressTag(addr)
                val eqInfo = EqInfo(eqMode, bandValues)
                val ok = invokeReflective(
                    op, "configEqInfo",
                    arrayOf(BluetoothDevice::class.java, EqInfo::class.java, OnRcspActionCallback::class.java),
                    arrayOf(device, eqInfo, EqConfigCallback(eqMode, result))
                )
                if (!ok) {
                    Log.w("JieliBle", "configEqInfo: failed to invoke via reflection")
                    result.error("eqConfigFailed", "Failed to invoke configEqInfo", null)
                    return
                }
            }

            "volume.get" -> {
                // The operator is created on demand; VolumeGetCallback answers result once the SDK
                // reports the current volume.
                val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
                if (op == null) {
                    result.error("notInitialized", "Volume operator unavailable", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                // Call getMaxVolume first and ignore its return value, then query the current volume.
                try {
                    val m = op.javaClass.getMethod("getMaxVolume", BluetoothDevice::class.java)
                    m.invoke(op, device)
                } catch (_: Exception) {
                }
                val ok = invokeReflective(
                    op,
                    "getCurrentVolume",
                    arrayOf(BluetoothDevice::class.java, OnRcspActionCallback::class.java),
                    arrayOf(device, VolumeGetCallback(this, result))
                )
                if (!ok) {
                    result.error("volumeGetFailed", "Failed to invoke getCurrentVolume", null)
                    return
                }
            }

            "volume.set" -> handleSetVolume(call, result)

            "volume.getSystem" -> {
                // Reports the raw music-stream values, not the 0..15 scale used for device volume.
                val am = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                if (am == null) { result.error("NO_AUDIO_MANAGER", "AudioManager unavailable", null); return }
                result.success(mapOf("volume" to am.getStreamVolume(AudioManager.STREAM_MUSIC), "maxVolume" to am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)))
            }

            "volume.setSystem" -> {
                val am = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                if (am == null) { result.error("NO_AUDIO_MANAGER", "AudioManager unavailable", null); return }
                val percent = (call.arguments as? Map<*, *>)?.get("percent") as? Number
                // Example: percent 50 with a stream maximum of 15 gives 50 * 15 / 100 = 7 by
                // integer division, so results round down. A missing percent means 0, and values
                // outside 0..100 are clamped first.
                val clamped = (percent?.toInt() ?: 0).coerceIn(0, 100)
                val rawMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val targetVol = (clamped * rawMax / 100).coerceIn(0, rawMax)
                // savedStreamVolume is updated before the stream changes. Flags 0 asks for no
                // volume UI.
                savedStreamVolume = targetVol
                am.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0)
                result.success(true)
            }

            "ota.start" -> {
                // Validation runs in order: controller, non-blank path, file exists and is
                // readable, file not empty, then the device. otaDeviceId is set before startOTA,
                // so progress events carry it.
                val op = otaController
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val args = call.arguments as? Map<*, *>
                val path = args?.get("firmwarePath") as? String
                if (path == null || path.isBlank()) {
                    result.error("invalidArgument", "Missing firmwarePath", null)
                    return
                }
                val firmwareFile = File(path)
                if (!firmwareFile.exists() || !firmwareFile.canRead()) {
                    result.error("OTA_INVALID_FILE", "Firmware file not found or not readable", mapOf("path" to path))
                    return
                }
                if (firmwareFile.length() == 0L) {
                    result.error("OTA_INVALID_FILE", "Firmware file is empty", mapOf("path" to path))
                    return
                }
                val device = resolveDevice(call, result) ?: return
                otaDeviceId = deviceIdentity(device)
                op.configure(BluetoothOTAConfigure.createDefault().setFirmwareFilePath(path))
                op.startOTA(OtaUpgradeCallback(this))
                result.success(null)
            }

            "ota.cancel" -> {
                val op = otaController
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                op.cancelOTA()
                result.success(null)
            }

            "ota.pause" -> result.success(null)

            "ota.resume" -> result.success(null)

            "rcsp.sendRaw" -> {
                // An invalid Base64 string is not an error: it becomes an empty payload that is
                // still sent. The 512-byte limit is checked on the decoded bytes before the device
                // is resolved.
                val op = bluetoothManager
                if (op == null) {
                    result.error("notInitialized", "Call core.init first", null)
                    return
                }
                val args = call.arguments as? Map<*, *>
                val payloadBase64 = (args?.get("payloadBase64") as? String) ?: ""
                val payload = if (payloadBase64.isBlank()) ByteArray(0)
                else try { Base64.decode(payloadBase64, Base64.DEFAULT) } catch (_: IllegalArgumentException) { ByteArray(0) }
                if (payload.size > 512) {
                    result.error("INVALID_ARGUMENT", "Payload exceeds 512 bytes", null)
                    return
                }
                val device = resolveDevice(call, result) ?: return
                op.sendDataToDevice(device, payload)
                result.success(null)
            }

            "rcsp.sendCommand" -> handleSendCommand(call, result)

            "translation.start" -> {
                handleStartTranslation(call, result)
            }

            "translation.stop" -> {
                handleStopTranslation(call, result)
            }

            "system.openAppDetailsSettings" -> {
                // With no context the answer is false. Otherwise openAppDetailsSettings reports
                // whether the settings activity could be started.
                val ctx = context
                if (ctx == null) { result.success(false); return }
                result.success(openAppDetailsSettings(ctx))
            }

            "system.openLocationSettings" -> {
                val ctx = context
                if (ctx == null) { result.success(false); return }
                // A failure to start the location settings screen is logged and reported as false,
                // not as an error.
                try {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                    result.success(true)
                } catch (e: Exception) {
                    Log.w("JieliBle", "[System] openLocationSettings failed: ${e.message}")
                    result.success(false)
                }
            }

            "system.getOemDiagnostics" -> {
                // All Build fields are read in one try. a2dpHasActive and a2dpActiveDeviceHash are
                // set to null, and unlike most maps here this one keeps null values.
                // locationServiceEnabled is present only when a context exists.
                val ctx = context
                val diag: MutableMap<String, Any?> = mutableMapOf()
                try {
                    diag["manufacturer"] = Build.MANUFACTURER
                    diag["model"] = Build.MODEL
                    diag["brand"] = Build.BRAND
                    diag["device"] = Build.DEVICE
                    diag["romDisplay"] = Build.DISPLAY
                    diag["androidSdk"] = Build.VERSION.SDK_INT
                    diag["androidRelease"] = Build.VERSION.RELEASE
                } catch (e: Exception) {
                    Log.w("JieliBle", "[System] getOemDiagnostics Build fields failed: ${e.message}")
                }
                diag["a2dpHasActive"] = null
                diag["a2dpActiveDeviceHash"] = null
                // Location service status (native LocationManager only).
                if (ctx != null) {
                    try {
                        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                        diag["locationServiceEnabled"] = lm?.isLocationEnabled
                    } catch (_: Exception) {
                    }
                }
                result.success(diag)
            }

            "system.openOemAutostartSettings" -> {
                openOemSettings(result, StartMode.AUTOSTART)
            }

            "system.openOemBatterySaver" -> {
                openOemSettings(result, StartMode.BATTERY_SAVER)
            }

            "system.openOemBackgroundPermissions" -> {
                openOemSettings(result, StartMode.BACKGROUND_PERMISSIONS)
            }

            "core.updateScanFilter" -> {
                // Each of cid and bid is applied only when it is numeric and in 1..0xFFFF. An
                // absent or out-of-range value keeps the current filter instead of failing, and
                // the call always succeeds.
                val args = call.arguments as? Map<*, *>
                val cid = (args?.get("cid") as? Number)?.toInt()?.takeIf { it in 1..0xFFFF }
                if (cid != null) expectedCid = cid
                val bid = (args?.get("bid") as? Number)?.toInt()?.takeIf { it in 1..0xFFFF }
                if (bid != null) expectedBid = bid
                emitLog("info", "Scan filter updated: cid=0x${Integer.toHexString(expectedCid)} bid=0x${Integer.toHexString(expectedBid)}")
                result.success(null)
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    // ── Init ──────────────────────────────────────────────────────────

    fun handleInit(call: MethodCall, result: MethodChannel.Result) {
        // cid and bid are applied on every call, repeats included. The SDK objects are created
        // only while bluetoothManager is null, so later calls just succeed.
        val ctx = context
        if (ctx == null) {
            result.error("notInitialized", "Plugin not attached to engine", null)
            return
        }
        val args = call.arguments as? Map<*, *>
        val cid = (args?.get("cid") as? Number)?.toInt()
        val bid = (args?.get("bid") as? Number)?.toInt()
        if (cid != null && cid in 1..65535) {
            expectedCid = cid
        }
        if (bid != null && bid in 1..65535) {
            expectedBid = bid
        }

        // A missing adapter and a powered-off adapter give distinct errors, and neither creates
        // SDK objects, so core.init can be retried once Bluetooth is on.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            result.error("unsupported", "Bluetooth not supported", null)
            return
        }
        if (!adapter.isEnabled) {
            result.error("bluetoothOff", "Bluetooth is powered off", null)
            return
        }

        if (bluetoothManager == null) {
            JL_Log.configureLog(ctx, false, false)
            // BLE is not forced, priority is 1, and auto reconnect is on with a 2000ms delay.
            bluetoothOption = BluetoothOption.createDefaultOption()
                .setMandatoryUseBLE(false)
                .setPriority(1)
                .setReconnect(true)
                .setReconnectDelay(2000L)
            // The operation object is fetched from the new manager and must be non-null before any
            // listener is registered.
            bluetoothManager = JL_BluetoothManager.getInstance(ctx, bluetoothOption)
            bluetoothOperation = bluetoothManager?.bluetoothOperation
            if (bluetoothOperation == null) {
                result.error("notInitialized", "Bluetooth operation unavailable", null)
                return
            }
            bluetoothOperation?.registerBluetoothCallback(bluetoothCallback)
            // Register additional diagnostic operation listener
            try {
                // addListener is optional: it is looked up by reflection with an Any parameter,
                // and any failure is ignored.
                bluetoothOperation?.javaClass?.getMethod("addListener", Any::class.java)?.invoke(bluetoothOperation, operationListener)
            } catch (_: Exception) {
            }
            bluetoothManager?.registerOnRcspEventListener(rcspEventListener)
            @Suppress("DEPRECATION")
            bluetoothManager?.registerOnRcspCallback(rcspCallback)

            // Pre-initialize operators.
            eqOperator = createOperator("com.jieli.bluetooth.impl.rcsp.EqOpImpl")
            // The operators are built after the manager is assigned, because createOperator
            // returns null while bluetoothManager is null. Any that fail here are retried by the
            // branches that need them.
            twsOperator = createOperator("com.jieli.bluetooth.impl.rcsp.TwsOpImpl")
            volumeOperator = createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl")

            // Both non-null assertions hold because the manager was just created and the operation
            // was checked above.
            otaController = OtaBluetoothManager(ctx, bluetoothManager!!, bluetoothOperation!!)
        }
        result.success(null)
    }

    // ── Device state query ────────────────────────────────────────────

    fun handleGetBondState(call: MethodCall, result: MethodChannel.Result) {
        // A bondState read that throws is reported as Int.MIN_VALUE, which bondStateName turns
        // into unknown_-2147483648. The same name appears under state, bondState and statusLabel,
        // and the raw code under rawCode and statusCode.
        val device = resolveDevice(call, result) ?: return
        val state = try { device.bondState } catch (_: Exception) { Int.MIN_VALUE }
        result.success(mapOf(
            "deviceId" to deviceIdentity(device),
            "state" to bondStateName(state),
            "bondState" to bondStateName(state),
            "rawCode" to state,
            "statusCode" to state,
            "statusLabel" to bondStateName(state),
            "source" to "getBondState",
            "deviceAddressHash" to hashAddress(device.address),
            "ts" to System.currentTimeMillis()
        ))
    }

    fun handleGetMtu(call: MethodCall, result: MethodChannel.Result) {
        // A failing or non-positive getBleMtu gives mtu 23 with mtuKnown false, and mtuRaw keeps
        // the raw value (0 after an exception). The status fields are always 0 here.
        val op = bluetoothOperation
        if (op == null) {
            result.error("notInitialized", "Call core.init first", null)
            return
        }
        val device = resolveDevice(call, result) ?: return
        val mtu = try {
            op.getBleMtu(device)
        } catch (e: Exception) {
            0
        }
        val mtuValue = if (mtu > 0) mtu else 23
        result.success(mapOf(
            "deviceId" to deviceIdentity(device),
            "mtu" to mtuValue,
            "actualMtu" to mtuValue,
            "mtuRaw" to mtu,
            "mtuKnown" to (mtu > 0),
            "status" to 0,
            "mtuStatus" to 0,
            "source" to "getBleMtu",
            "ts" to System.currentTimeMillis()
        ))
    }

    fun resolveDevice(call: MethodCall, result: MethodChannel.Result): BluetoothDevice? {
        // Returns a device only after checking that both SDK objects exist and deviceId.platformId
        // is a non-blank string. Each failure answers result with an error and returns null.
        // SecurityException maps to permissionDenied and IllegalArgumentException to
        // invalidArgument; other exceptions propagate.
        val manager = bluetoothManager
        val op = bluetoothOperation
        if (manager == null || op == null) {
            result.error("notInitialized", "Call core.init first", null)
            return null
        }
        val args = call.arguments as? Map<*, *>
        val deviceId = args?.get("deviceId") as? Map<*, *>
        val platformId = deviceId?.get("platformId") as? String
        if (platformId == null || platformId.isBlank()) {
            result.error("invalidArgument", "Missing deviceId.platformId", null)
            return null
        }
        return try {
            op.getRemoteDevice(platformId)
        } catch (e: SecurityException) {
            result.error("permissionDenied", "Bluetooth permission denied", null)
            null
        } catch (e: IllegalArgumentException) {
            result.error("invalidArgument", "Invalid deviceId.platformId", null)
            null
        }
    }

    fun buildProfileSnapshot(device: BluetoothDevice, operation: IBluetoothOperation?): LinkedHashMap<String, Any?> {
        // Each probe has its own try, so one failing call removes only its own keys. Status 2 is
        // BluetoothProfile.STATE_CONNECTED, so a2dpConnected and hfpConnected are true only for a
        // connected profile, and false rather than absent when the probe failed.
        val a2dpStatus: Int? = if (operation != null) {
            try { operation.isConnectedByA2dp(device) } catch (_: Exception) { null }
        } else null
        val hfpStatus: Int? = if (operation != null) {
            try { operation.isConnectedByHfp(device) } catch (_: Exception) { null }
        } else null
        val profileStatus: Int? = if (operation != null) {
            try { operation.isConnectedByProfile(device) } catch (_: Exception) { null }
        } else null
        val activeDevice: BluetoothDevice? = if (operation != null) {
            try { operation.activityBluetoothDevice } catch (_: Exception) { null }
        } else null
        val bondRaw: Int? = try { device.bondState } catch (_: Exception) { null }
        val rssi = synchronized(rssiByAddress) { rssiByAddress[device.address] }
        // hfpInCall is true for any call state other than idle. It is null without a telephony
        // manager or when the read throws.
        val inCall: Boolean? = try {
            telephonyManager?.let { it.callState != TelephonyManager.CALL_STATE_IDLE }
        } catch (_: Exception) {
            null
        }
        val snapshot = mapOf(
            "a2dpConnected" to (a2dpStatus != null && a2dpStatus == 2),
            "a2dpStatus" to a2dpStatus,
            "a2dpStatusName" to a2dpStatus?.let { profileStateName(it) },
            "hfpConnected" to (hfpStatus != null && hfpStatus == 2),
            "hfpStatus" to hfpStatus,
            "hfpStatusName" to hfpStatus?.let { profileStateName(it) },
            "profileStatus" to profileStatus,
            "profileStatusName" to profileStatus?.let { profileStateName(it) },
            "activeDeviceHash" to activeDevice?.address?.let { hashAddress(it) },
            "activeDeviceMatches" to (activeDevice?.address == device.address),
            "bondState" to bondRaw?.let { bondStateName(it) },
            "bondRawCode" to bondRaw,
            "hfpInCall" to inCall,
            "lastScanRssiDbm" to rssi,
            "ts" to System.currentTimeMillis()
        )
        // Null entries are dropped, and the LinkedHashMap keeps insertion order.
        // activeDeviceMatches is false when no active device was read.
        return snapshot.filterTo(LinkedHashMap()) { it.value != null }
    }

    // ── Connection ────────────────────────────────────────────────────

    fun handleConnectionState(device: BluetoothDevice, code: Int, source: String) {
        // Codes 1 and 4 both mean connected, 3 is connecting and 2 is failed; 0 and any unknown
        // code mean disconnected.
        val deviceId = deviceIdentity(device)
        val state = when (code) {
            0 -> "disconnected"
            1 -> "connected"
            2 -> "failed"
            3 -> "connecting"
            4 -> "connected"
            else -> "disconnected"
        }
        val now = SystemClock.elapsedRealtime()
        // Drop repeats of the same state within the debounce window.
        var duplicate = true
        // Example with the 500ms window: connected at 1000 is emitted, connected at 1300 is
        // dropped, and connected at 1600 is emitted. disconnected at 1300 would pass at once. The
        // stored time is refreshed only when an event passes, so a dropped repeat does not extend
        // the window.
        synchronized(lastConnectionStateByAddress) {
            val last = lastConnectionStateByAddress[device.address]
            if (last == null || last.first != state || now - last.second >= stateDebounceMs) {
                lastConnectionStateByAddress[device.address] = Pair(state, now)
                duplicate = false
            }
        }
        if (duplicate) {
            addressTag(device.address)
            return
        }
        val rssi = synchronized(rssiByAddress) { rssiByAddress[device.address] }
        // statusCode and jieliStateCode both carry the raw SDK code. errorCode is the code as a
        // string only for failed, and nulls such as a missing RSSI are removed.
        val value = linkedMapOf<String, Any?>(
            "state" to state,
            "source" to source,
            "rawCode" to code,
            "jieliStateCode" to code,
            "jieliStateName" to state,
            "jieliStateLabel" to jieliStateLabel(code, source, state),
            "jieliStateSource" to source,
            "legacyStatusIsJieliState" to true,
            "statusCode" to code,
            "statusLabel" to jieliStateLabel(code, source, state),
            "nativeStatusSource" to source,
            "errorCode" to (if (state == "failed") code.toString() else null),
            "lastScanRssiDbm" to rssi
        ).filterValues { it != null }
        // connectionState is emitted for every non-duplicate state, connecting included; connected
        // and disconnected also emit their own event.
        emitEvent("device.connectionState", deviceId, value)
        when (state) {
            "connected" -> {
                if (connectingAddress == device.address) {
                    connectingAddress = null
                }
                emitEvent("device.connected", deviceId, value + mapOf("state" to "connected"))
                // On connect this arms the RCSP-ready timeout, emits the current bond state,
                // schedules MTU snapshots at 1500ms and 3000ms, and posts a follow-up task 3000ms
                // later.
                scheduleRcspReadyTimeout(device)
                val bondState = try { device.bondState } catch (_: Exception) { null }
                if (bondState != null) {
                    try {
                        emitBondState(device, bondState, null, null, "connectSnapshot")
                    } catch (_: Exception) {
                    }
                }
                scheduleSnapshots(device, null, null, "connectDelayedSnapshot")
                mainHandler.postDelayed(BluetoothTask(this, device, 0), 3000L)
            }
            "failed", "disconnected" -> {
                // failed and disconnected share one cleanup. It cancels pending snapshots and the
                // shared RCSP timeout, whichever device armed it. The address leaves
                // rcspReadyAddresses and the profile-sync state, and any pending find-device
                // volume is dropped. The decoder, which is not kept per device, is released.
                if (connectingAddress == device.address) {
                    connectingAddress = null
                }
                synchronized(delayedSnapshotsByAddress) {
                    delayedSnapshotsByAddress.remove(device.address)?.forEach { mainHandler.removeCallbacks(it) }
                }
                rcspReadyTimeoutTask?.let { mainHandler.removeCallbacks(it) }
                rcspReadyTimeoutTask = null
                synchronized(rcspReadyAddresses) { rcspReadyAddresses.remove(device.address) }
                clearProfileSync(device)
                synchronized(pendingVolumeByAddress) { pendingVolumeByAddress.remove(device.address) }
                releaseOpus()
                emitEvent("device.disconnected", deviceId, value + mapOf("state" to "disconnected"))
            }
        }
    }

    /**
     * Arms the RCSP-ready timeout for a fresh connection. It is skipped when the address is
     * already in rcspReadyAddresses, because handleRcspReady adds an address there once RCSP is
     * ready, not while it is connecting. Any earlier pending timeout is removed before the new one
     * is posted, so only one is pending.
     */
    fun scheduleRcspReadyTimeout(device: BluetoothDevice) {
        val manager = bluetoothManager ?: return
        synchronized(rcspReadyAddresses) {
            if (rcspReadyAddresses.contains(device.address)) {
                addressTag(device.address)
                return
            }
        }
        // The timeout fires 5000ms (responseTimeoutMs) after connect unless RCSP becomes ready first.
        rcspReadyTimeoutTask?.let { mainHandler.removeCallbacks(it) }
        val startMillis = SystemClock.elapsedRealtime()
        val task = RcspReadyTimeoutTask(startMillis, this, manager, device)
        rcspReadyTimeoutTask = task
        mainHandler.postDelayed(task, responseTimeoutMs)
    }

    /**
     * A quick check before handleRcspReady, which repeats it and adds the address in the same
     * synchronized block. Two concurrent reports therefore cannot both proceed. elapsedMs is
     * reported as 0 on this path.
     */
    fun onRcspReady(device: BluetoothDevice, source: String) {
        synchronized(rcspReadyAddresses) {
            if (rcspReadyAddresses.contains(device.address)) {
                return
            }
        }
        addressTag(device.address)
        handleRcspReady(device, source, 0L)
    }

    fun handleRcspReady(device: BluetoothDevice, source: String, elapsedMs: Long) {
        // The check and the add happen in one block, so the ready event below is emitted once per
        // connection until a disconnect removes the address.
        synchronized(rcspReadyAddresses) {
            if (rcspReadyAddresses.contains(device.address)) {
                addressTag(device.address)
                return
            }
            rcspReadyAddresses.add(device.address)
        }
        rcspReadyTimeoutTask?.let { mainHandler.removeCallbacks(it) }
        rcspReadyTimeoutTask = null
        emitRcspReady(device, true, false, elapsedMs, source)
        val address = device.address
        // Profile sync is scheduled only if it has not finished and no task is pending for the
        // address, so a second ready report cannot start a parallel sync.
        synchronized(profileSyncedAddresses) {
            if (profileSyncedAddresses.contains(address)) {
                addressTag(address)
                return
            }
        }
        synchronized(profileSyncTasks) {
            if (profileSyncTasks.containsKey(address)) {
                addressTag(address)
                return
            }
        }
        // startMillis is taken before the first delay, so profileSyncTimeoutMs also counts the
        // initial 1750ms wait.
        val startMillis = SystemClock.elapsedRealtime()
        addressTag(address)
        scheduleProfileSync(device, source, startMillis, profileSyncDelayMs)
    }

    fun scheduleProfileSync(device: BluetoothDevice, source: String, startMillis: Long, delayMs: Long) {
        // The new task is stored under the address before it is posted, replacing any earlier
        // entry, so clearProfileSync cancels the most recent one.
        val address = device.address
        val task = ProfileSyncTask(this, device, source, startMillis, address)
        synchronized(profileSyncTasks) {
            profileSyncTasks[address] = task
        }
        mainHandler.postDelayed(task, delayMs)
    }

    /**
     * Polls until both A2DP and HFP have settled, then either runs the device queries directly or
     * first asks the SDK to bring up the classic profiles. It gives up if the address has left
     * rcspReadyAddresses, which happens on disconnect.
     */
    fun syncClassicProfiles(device: BluetoothDevice, source: String, startMillis: Long) {
        val address = device.address
        synchronized(rcspReadyAddresses) {
            if (!rcspReadyAddresses.contains(address)) {
                addressTag(address)
                return
            }
        }
        synchronized(profileSyncedAddresses) {
            if (profileSyncedAddresses.contains(address)) {
                return
            }
        }
        // A profile with no recorded state yet counts as unsettled and leads to a retry, like the
        // transitional states below.
        val a2dpState = synchronized(a2dpStateByAddress) { a2dpStateByAddress[address] }
        val hfpState = synchronized(hfpStateByAddress) { hfpStateByAddress[address] }
        val elapsed = SystemClock.elapsedRealtime() - startMillis
        // Both profiles settled (not connecting = 1, not disconnecting = 3).
        if (a2dpState != null && hfpState != null &&
            a2dpState != 1 && a2dpState != 3 && hfpState != 1 && hfpState != 3
        ) {
            // The address is marked synced before the queries run on either branch, so retries and
            // later ready reports cannot repeat them. Settled means any state other than 1 or 3.
            // If both are 2 the profile connect is skipped; any other settled pair first asks the
            // SDK to connect the classic profiles.
            val alreadyConnected = a2dpState == 2 && hfpState == 2
            synchronized(profileSyncedAddresses) {
                profileSyncedAddresses.add(address)
            }
            if (alreadyConnected) {
                addressTag(address)
                runInitialDeviceQueries(device, "$source:profilesAlreadyConnected")
                return
            }
            try {
                addressTag(address)
                bluetoothManager?.startConnectByBreProfiles(device)
            } catch (e: Exception) {
                Log.w("JieliBle", "startConnectByBreProfiles failed in delayed profile sync: ${e.message}")
            }
            runInitialDeviceQueries(device, "$source:profilesTriggered")
            return
        }
        // Timeline with the defaults: runs at about 1750, 2500, 3250, 4000, 4750 and 5500ms after
        // startMillis are under 6000 and reschedule. The run at 6250 falls through to the timeout
        // path and runs the queries anyway.
        if (elapsed < profileSyncTimeoutMs) {
            addressTag(address)
            scheduleProfileSync(device, source, startMillis, profileRetryDelayMs)
            return
        }
        synchronized(profileSyncedAddresses) {
            profileSyncedAddresses.add(address)
        }
        val tag = addressTag(address)
        Log.w("JieliBle", "classic profile sync skipped after ${elapsed}ms: profile still transitioning a2dp=$a2dpState hfp=$hfpState device=$tag")
        runInitialDeviceQueries(device, "$source:profileSyncTimeout")
    }

    fun runInitialDeviceQueries(device: BluetoothDevice, source: String) {
        addressTag(device.address)
        try {
            // A getDeviceInfo failure is logged and does not stop the ADV query. That query has no
            // result to answer, so no timeout is posted for it. Three follow-up tasks are
            // staggered at 150, 300 and 500ms.
            val info = bluetoothManager?.getDeviceInfo(device)
            if (info != null) {
                emitDeviceInfo(device, info)
            }
        } catch (e: Exception) {
            Log.w("JieliBle", "runInitialDeviceQueries: getDeviceInfo failed: ${e.message}")
        }
        queryAdvInfo(device, null, source)
        mainHandler.postDelayed(BluetoothTask(this, device, 3), 150L)
        mainHandler.postDelayed(BluetoothTask(this, device, 4), 300L)
        mainHandler.postDelayed(BluetoothTask(this, device, 5), 500L)
    }

    fun clearProfileSync(device: BluetoothDevice) {
        // Cancels the pending sync and forgets its done mark and the recorded profile states, so
        // the next connection starts a fresh sync.
        val address = device.address
        synchronized(profileSyncTasks) {
            profileSyncTasks.remove(address)?.let { mainHandler.removeCallbacks(it) }
        }
        synchronized(profileSyncedAddresses) {
            profileSyncedAddresses.remove(address)
        }
        synchronized(a2dpStateByAddress) {
            a2dpStateByAddress.remove(address)
        }
        synchronized(hfpStateByAddress) {
            hfpStateByAddress.remove(address)
        }
    }

    fun scheduleSnapshots(device: BluetoothDevice, expectedMtu: Int?, expectedAccepted: Boolean?, baseSource: String) {
        // Snapshots still pending for the address are cancelled before the new pair is stored and
        // posted, so at most two are pending per address. Each task is also given its own delay.
        val delays = listOf(1500L, 3000L)
        val tasks = delays.map { delay ->
            MtuSnapshotTask(this, device, expectedMtu, expectedAccepted, baseSource, delay)
        }
        synchronized(delayedSnapshotsByAddress) {
            delayedSnapshotsByAddress.remove(device.address)?.forEach { mainHandler.removeCallbacks(it) }
            delayedSnapshotsByAddress[device.address] = tasks.toList()
        }
        for ((task, delay) in tasks.zip(listOf(1500L, 3000L))) {
            mainHandler.postDelayed(task, delay)
        }
    }

    // ── Scan ──────────────────────────────────────────────────────────

    fun queryAdvInfo(device: BluetoothDevice, result: MethodChannel.Result?, reason: String) {
        // Without a manager, a caller's result gets null at once. The 1800ms timeout is posted
        // only when there is a result to answer. The timeout and the completion share one
        // completed flag, and the completion is also given the timeout runnable.
        val manager = bluetoothManager
        if (manager == null) {
            result?.success(null)
            return
        }
        val completed = AtomicBoolean(false)
        val timeout = AdvQueryTimeoutTask(result, completed, this, reason, device)
        if (result != null) {
            mainHandler.postDelayed(timeout, 1800L)
        }
        val completion = AdvQueryCompletion(result, completed, this, timeout)
        try {
            manager.sendRcspCommand(device, CommandBuilder.buildGetADVInfoCmdWithAll(), AdvActiveQueryCallback(this, completion, reason))
        } catch (e: Exception) {
            Log.w("JieliBle", "ADV active query send failed: reason=$reason ${e.message}")
            // If the command cannot be sent, completion runs at once with the cached ADV info,
            // which may be null.
            val cached = synchronized(advInfoByAddress) { advInfoByAddress[device.address] }
            completion.invoke(cached)
        }
    }

    // ── ANC / volume / EQ operators ───────────────────────────────────

    fun createOperator(className: String): Any? {
        // Looks up a declared, possibly non-public, constructor taking RcspOpImpl, makes it
        // accessible and passes the manager. Any failure, including a missing class, logs and
        // returns null; a missing manager also returns null, without a log.
        val manager = bluetoothManager ?: return null
        return try {
            val constructor = Class.forName(className).getDeclaredConstructor(RcspOpImpl::class.java)
            constructor.isAccessible = true
            constructor.newInstance(manager)
        } catch (e: Exception) {
            Log.w("JieliBle", "Failed to create operator $className: ${e.message}")
            null
        }
    }

    fun queryAncState(device: BluetoothDevice) {
        // Emits off at level 0 when no operator exists or getCurrentVoiceMode cannot be invoked,
        // so listeners still get an anc.state. On success the state arrives through the callback.
        val op = twsOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.TwsOpImpl").also { twsOperator = it }
        if (op == null) {
            emitAncState(device, 0, "off")
            return
        }
        if (!invokeReflective(
                op,
                "getCurrentVoiceMode",
                arrayOf(BluetoothDevice::class.java, OnRcspActionCallback::class.java),
                arrayOf(device, RcspActionCallback(this, 0))
            )
        ) {
            emitAncState(device, 0, "off")
        }
    }

    fun queryVolumeState(device: BluetoothDevice) {
        // If the device reports a positive maximum, the cache is reset to the cached volume
        // clamped to 0..15 (0 when nothing was cached) with maximum 15; the device maximum itself
        // is not stored. The current volume is then requested asynchronously.
        val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
        if (op == null) {
            Log.w("JieliBle", "queryAndEmitVolumeState: volume operator unavailable")
            return
        }
        try {
            val max = op.javaClass.getMethod("getMaxVolume", BluetoothDevice::class.java).invoke(op, device) as? Int
            if ((max ?: 0) > 0) {
                val cached = synchronized(volumeStateByAddress) { volumeStateByAddress[device.address] }
                var volume = 0
                if (cached != null) {
                    volume = cached.first.coerceIn(0, 15)
                }
                synchronized(volumeStateByAddress) {
                    volumeStateByAddress[device.address] = Pair(volume, 15)
                }
            }
        } catch (e: Exception) {
            Log.w("JieliBle", "queryAndEmitVolumeState: getMaxVolume sync failed: ${e.message}")
        }
        if (!invokeReflective(
                op,
                "getCurrentVolume",
                arrayOf(BluetoothDevice::class.java, OnRcspActionCallback::class.java),
                arrayOf(device, RcspActionCallback(this, 1))
            )
        ) {
            Log.w("JieliBle", "queryAndEmitVolumeState: failed to invoke getCurrentVolume")
        }
    }

    /**
     * Returns the operator's positive getMaxVolume, or 0 when there is no operator, the call
     * throws or the value is not positive; callers treat 0 as unknown.
     */
    fun readMaxVolume(device: BluetoothDevice): Int {
        val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
        try {
            val method = op?.javaClass?.getMethod("getMaxVolume", BluetoothDevice::class.java)
            val value = method?.invoke(op, device) as? Int
            if (value != null && value > 0) {
                return value
            }
        } catch (_: Exception) {
        }
        return 0
    }

    /**
     * When rawMax is not positive, the device maximum is read, defaulting to 16. Example: raw 8 of
     * 16 gives 8/16*15 = 7.5, and rint rounds halves to even, so 8; raw 20 of 32 gives 9.375, so
     * 9. A raw value above the maximum is clamped first. NormalizedVolume keeps the original
     * rawMax.
     */
    fun normalizeVolume(device: BluetoothDevice, rawVolume: Int, rawMax: Int, source: String): NormalizedVolume {
        val max = rawMax.takeIf { it > 0 } ?: run {
            val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
            var deviceMax: Int? = null
            try {
                val method = op?.javaClass?.getMethod("getMaxVolume", BluetoothDevice::class.java)
                val value = method?.invoke(op, device) as? Int
                if (value != null && value > 0) {
                    deviceMax = value
                }
            } catch (_: Exception) {
            }
            deviceMax ?: 16
        }
        // Scale onto the 0..15 range reported to Flutter.
        val volume = Math.rint(rawVolume.coerceIn(0, max).toDouble() / max * 15).toInt().coerceIn(0, 15)
        return NormalizedVolume(volume, rawVolume, rawMax, source)
    }

    fun handleSetVolume(call: MethodCall, result: MethodChannel.Result) {
        // Converts the caller's volume scale to the device scale before calling adjustVolume.
        val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
        if (op == null) {
            result.error("notInitialized", "Volume operator unavailable", null)
            return
        }
        val device = resolveDevice(call, result) ?: return
        val args = call.arguments as? Map<*, *>
        val deviceMax: Int? = try {
            (op.javaClass.getMethod("getMaxVolume", BluetoothDevice::class.java).invoke(op, device) as? Int)
                ?.takeIf { it > 0 }
        } catch (e: Exception) {
            Log.w("JieliBle", "getMaxVolume failed: ${e.message}")
            null
        }
        // requestedMax is at least 1 and defaults to 16; targetMax is the device maximum or 16.
        // Example: volume 8 of 16 on a device with maximum 30 gives rint(8/16*30) = 15. Volume 10
        // of 15 on a 16-step device gives rint(10.67) = 11. Equal scales skip the conversion.
        val requestedMax = (args?.get("maxVolume") as? Number)?.toInt()?.coerceAtLeast(1) ?: 16
        val targetMax = deviceMax ?: 16
        val requested = ((args?.get("volume") as? Number)?.toInt() ?: 0).coerceIn(0, requestedMax)
        val target = if (targetMax != requestedMax) {
            Math.rint(requested.toDouble() / requestedMax * targetMax).toInt().coerceIn(0, targetMax)
        } else {
            requested.coerceIn(0, targetMax)
        }
        // lastVolumeSetMillis is wall-clock time set before the SDK call, so it marks the attempt,
        // not the confirmation. When adjustVolume was invoked, VolumeSetCallback answers result.
        lastVolumeSetMillis = System.currentTimeMillis()
        val startMillis = SystemClock.elapsedRealtime()
        if (!invokeReflective(
                op,
                "adjustVolume",
                arrayOf(BluetoothDevice::class.java, Int::class.javaPrimitiveType!!, OnRcspActionCallback::class.java),
                arrayOf(device, target, VolumeSetCallback(target, targetMax, this, result, startMillis))
            )
        ) {
            result.error("volumeSetFailed", "Failed to invoke adjustVolume", null)
        }
    }

    /**
     * onDone runs on SDK success, on SDK error, and at once when no operator exists or
     * adjustVolume cannot be invoked. The volume is sent as given, without scaling.
     */
    fun adjustDeviceVolume(device: BluetoothDevice, volume: Int, onDone: () -> Unit) {
        val op = volumeOperator ?: createOperator("com.jieli.bluetooth.impl.rcsp.VolumeControlImpl").also { volumeOperator = it }
        if (op == null) {
            onDone()
            return
        }
        val callback = object : OnRcspActionCallback<Boolean> {
            override fun onSuccess(device: BluetoothDevice?, message: Boolean?) {
                onDone()
            }

            override fun onError(device: BluetoothDevice?, error: BaseError?) {
                onDone()
            }
        }
        if (!invokeReflective(
                op,
                "adjustVolume",
                arrayOf(BluetoothDevice::class.java, Int::class.javaPrimitiveType!!, OnRcspActionCallback::class.java),
                arrayOf(device, volume, callback)
            )
        ) {
            onDone()
        }
    }

    /**
     * Each saved value is removed as it is read, so a restore applies at most once. For the
     * pending pair, (12, 0) is clamped to 0..max(1, 0), which sends 1, while (12, 15) sends 12.
     * After the device answers either way, queryVolumeState refreshes the cache.
     */
    fun restoreFindDeviceVolume(device: BluetoothDevice) {
        val savedVolume = synchronized(savedVolumeByAddress) { savedVolumeByAddress.remove(device.address) }
        val ctx = context
        if (savedVolume != null && ctx != null) {
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (am != null) {
                savedStreamVolume = savedVolume
                am.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
            }
        }
        val pending = synchronized(pendingVolumeByAddress) { pendingVolumeByAddress.remove(device.address) } ?: return
        adjustDeviceVolume(device, pending.first.coerceIn(0, Math.max(1, pending.second))) {
            queryVolumeState(device)
        }
    }

    // ── Find device ───────────────────────────────────────────────────

    fun handleFindDevice(call: MethodCall, result: MethodChannel.Result) {
        // A missing play flag means play. timeoutSec defaults to 60 and is clamped to 0..300, way
        // to 0..2, and player to 0..1.
        val manager = bluetoothManager
        var adapter: BluetoothAdapter? = null
        if (manager == null) {
            result.error("notInitialized", "Call core.init first", null)
            return
        }
        val device = resolveDevice(call, result) ?: return
        val args = call.arguments as? Map<*, *>
        val play = args?.get("play") as? Boolean
        val searchOp = if (play != null) (if (play) 1 else 0) else 1
        val timeoutSec = ((args?.get("timeoutSec") as? Number)?.toInt() ?: 60).coerceIn(0, 300)
        val way = ((args?.get("way") as? Number)?.toInt() ?: 0).coerceIn(0, 2)
        val player = ((args?.get("player") as? Number)?.toInt() ?: 1).coerceIn(0, 1)
        val param = SearchDevParam().setType(1).setOp(searchOp).setTimeoutSec(timeoutSec).setWay(way).setPlayer(player)
        val cmd = SearchDevCmd(param)
        val completed = AtomicBoolean(false)
        // complete answers result only on its first call. The finisher receives the same completed
        // flag, so later outcomes are ignored.
        val complete = { payload: Any? ->
            if (completed.compareAndSet(false, true)) {
                result.success(payload)
            }
        }
        val finisher = FindDeviceFinisher(
            searchOp, timeoutSec, way, player, this, complete, manager, device, cmd, completed, result
        )
        if (searchOp == 1) {
            // When playing, go through an A2DP profile proxy before sending the search command.
            val disconnectStep = FindDeviceA2dpStep(this, device, finisher)
            // proceed is reached from the A2DP proxy listener, or after findDeviceProxyTimeoutMs
            // (4000ms) as a fallback. The guard holds one shared BooleanRef, so both paths go
            // through the same object.
            val address = device.address
            val fired = kotlin.jvm.internal.Ref.BooleanRef()
            val proceed = FindDeviceProceedGuard(fired, this, address, disconnectStep)
            mainHandler.postDelayed(Runnable { proceed.invoke() }, findDeviceProxyTimeoutMs)
            try {
                val ctx = context
                if (ctx != null) {
                    val bm = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                    if (bm != null) {
                        adapter = bm.adapter
                    }
                }
                // With no adapter, the search proceeds at once instead of waiting for the
                // fallback.
                if (adapter == null) {
                    Log.w("JieliBle", "findDevice: BluetoothAdapter null, skipping A2DP disconnect")
                    proceed.invoke()
                    return
                }
                // getProfileProxy returns at once; the listener receives the device, the guard and
                // the adapter. The branch ends here and leaves result to the finisher.
                adapter.getProfileProxy(ctx, A2dpProxyListener(device, proceed, adapter), BluetoothProfile.A2DP)
                return
            } catch (e: Exception) {
                Log.w("JieliBle", "findDevice: getProfileProxy failed: ${e.message}, proceeding without A2DP disconnect")
                proceed.invoke()
                return
            }
        }
        // Stop path (play false): the finisher runs inline, then saved volumes are restored and
        // the address leaves pendingA2dpDisconnect.
        finisher.invoke()
        restoreFindDeviceVolume(device)
        val address = device.address
        if (pendingA2dpDisconnect.remove(address)) {
            addressTag(address)
        }
    }

    // ── RCSP command ──────────────────────────────────────────────────

    fun handleSendCommand(call: MethodCall, result: MethodChannel.Result) {
        // Structured RCSP command: cmd/opCode, with the payload carried as extend data.
        val op = bluetoothManager
        if (op == null) {
            result.error("notInitialized", "Call core.init first", null)
            return
        }
        val args = call.arguments as? Map<*, *>
        // cmd and opCode default to 0, and an invalid Base64 payload becomes empty. Unlike
        // rcsp.sendRaw, there is no size limit. The answer is a random requestId returned before
        // the device replies, and RcspAckCallback is created with that same id.
        val cmd = (args?.get("cmd") as? Number)?.toInt() ?: 0
        val opCode = (args?.get("opCode") as? Number)?.toInt() ?: 0
        val payloadBase64 = (args?.get("payloadBase64") as? String) ?: ""
        val payload = if (payloadBase64.isBlank()) ByteArray(0)
        else try { Base64.decode(payloadBase64, Base64.DEFAULT) } catch (_: IllegalArgumentException) { ByteArray(0) }
        val device = resolveDevice(call, result) ?: return
        val requestId = UUID.randomUUID().toString()
        val param = FunctionParam(cmd, opCode).setExtend(payload)
        op.sendRcspCommand(device, FunctionCmd(param), RcspAckCallback(this, requestId))
        result.success(mapOf("requestId" to requestId))
    }

    // ── Translation ───────────────────────────────────────────────────

    fun handleStartTranslation(call: MethodCall, result: MethodChannel.Result) {
        // The running flag is claimed under lock before the decoder is built, so a concurrent
        // start fails with translationAlreadyStarted. A decoder failure below goes through
        // releaseOpus, which clears the flag again.
        val manager = bluetoothManager
        if (manager == null) {
            result.error("notInitialized", "Call core.init first", null)
            return
        }
        val device = resolveDevice(call, result) ?: return
        synchronized(lock) {
            if (translationRunning) {
                result.error("translationAlreadyStarted", "Translation is already running", null)
                return
            }
            translationRunning = true
            translationPacketCount = 0L
            decodedFrameCount = 0L
        }
        val args = call.arguments as? Map<*, *>
        // The type defaults to 3.
        val type = (args?.get("type") as? Number)?.toInt() ?: 3
        addressTag(device.address)
        String.format("%02X", type)
        try {
            // The decoder runs at 16000Hz, 2 channels, packet size 80, with a header present. The
            // manager is published under lock only after startDecodeStream succeeded.
            val opus = OpusManager()
            opus.startDecodeStream(
                OpusOption().setSampleRate(16000).setChannel(2).setPacketSize(80).setHasHead(true),
                OpusDecodeCallback(this)
            )
            synchronized(lock) {
                opusManager = opus
            }
        } catch (e: Exception) {
            releaseOpus()
            result.error("opusInitFailed", "Failed to init OpusManager: ${e.message}", null)
            return
        }
        // Vendor custom command carrying the translation type.
        val payload = byteArrayOf(-86, -16, -64, (type and 0xff).toByte(), -63, 85)
        // The type is masked to one byte, so 259 is sent as 3. TranslationConfigCallback answers
        // result and also receives the type, manager and device.
        manager.sendRcspCommand(device, CustomCmd(CustomParam(payload)), TranslationConfigCallback(type, this, manager, device, result))
    }

    fun handleStopTranslation(call: MethodCall, result: MethodChannel.Result) {
        // Clears the flag and sends the custom stop command and a StopSpeechCmd without waiting
        // for either. It then releases the decoder, emits stopped, and answers success at once.
        val manager = bluetoothManager
        if (manager == null) {
            result.error("notInitialized", "Call core.init first", null)
            return
        }
        val device = resolveDevice(call, result) ?: return
        synchronized(lock) {
            translationRunning = false
        }
        manager.sendRcspCommand(device, CustomCmd(CustomParam(byteArrayOf(-86, -16, -64, 4, -63, 85))), StopTranslationCallback())
        manager.sendRcspCommand(device, StopSpeechCmd(StopSpeechParam()), StopSpeechCallback())
        releaseOpus()
        emitTranslationState(device, 4, "stopped")
        result.success(null)
    }

    fun releaseOpus() {
        // Each shutdown step has its own try, so a failing stop still releases. Everything runs
        // under lock, and translationRunning is cleared even when no decoder exists.
        synchronized(lock) {
            translationRunning = false
            try {
                opusManager?.stopDecodeStream()
            } catch (e: Exception) {
                Log.w("JieliBle", "Failed to stop decode stream: ${e.message}")
            }
            try {
                opusManager?.release()
            } catch (e: Exception) {
                Log.w("JieliBle", "Failed to release OpusManager: ${e.message}")
            }
            opusManager = null
        }
    }

    // ── Event emission ────────────────────────────────────────────────

    fun emitEvent(type: String, deviceId: Map<*, *>?, value: Map<*, *>) {
        // ts is taken when the event is built, but delivery is posted to the main thread. If
        // eventSink is null then, the event is dropped silently, so this can be called from any
        // thread.
        val event = mapOf(
            "type" to type,
            "ts" to System.currentTimeMillis(),
            "deviceId" to deviceId,
            "value" to value
        )
        mainHandler.post { eventSink?.success(event) }
    }

    fun emitLog(level: String, message: String) {
        // Log events carry no deviceId.
        emitEvent("core.log", null, mapOf("level" to level, "message" to message))
    }

    fun emitAncState(device: BluetoothDevice, level: Int, mode: String) {
        // Any mode other than anc or transparency becomes off, level is clamped to 0..100, and
        // windNoiseReduction is always false. The map is cached before it is emitted.
        val normalized = when (mode.lowercase(Locale.ROOT)) {
            "anc" -> "anc"
            "transparency" -> "transparency"
            else -> "off"
        }
        val state = mapOf(
            "mode" to normalized,
            "level" to level.coerceIn(0, 100),
            "windNoiseReduction" to false
        )
        synchronized(ancStateByAddress) {
            ancStateByAddress[device.address] = state
        }
        emitEvent("anc.state", deviceIdentity(device), state)
    }

    fun emitBondState(device: BluetoothDevice, state: Int, previousState: Int?, reason: Int?, source: String) {
        // previousState, reason and other null entries are removed before emission.
        val value = linkedMapOf<String, Any?>(
            "state" to bondStateName(state),
            "rawCode" to state,
            "statusCode" to state,
            "statusLabel" to bondStateName(state),
            "previousState" to previousState?.let { bondStateName(it) },
            "previousRawCode" to previousState,
            "reason" to reason,
            "source" to source,
            "deviceAddressHash" to hashAddress(device.address)
        )
        emitEvent("device.bondStateChanged", deviceIdentity(device), value.filterValues { it != null })
    }

    fun emitDeviceInfo(device: BluetoothDevice, info: DeviceInfo) {
        // The optional flags are read by reflection: readBooleanFlag tries a getter, then a field.
        // A second name pair is tried when the first gives null, and anything unresolved becomes
        // false.
        emitLog(
            "info",
            "emitDeviceInfo: pid=${info.pid} (0x${Integer.toHexString(info.pid)}) vid=${info.vid} (0x${Integer.toHexString(info.vid)}) uid=${info.uid} (0x${Integer.toHexString(info.uid)})"
        )
        val deviceId = deviceIdentity(device)
        val adaptiveAnc = readBooleanFlag(info, "supportAutoANC", "isSupportAutoANC")
            ?: readBooleanFlag(info, "isSupportAutoANC", "isSupportAutoANC") ?: false
        val findDevice = readBooleanFlag(info, "supportSearchDevice", "isSupportSearchDevice")
            ?: readBooleanFlag(info, "isSupportSearchDevice", "isSupportSearchDevice") ?: false
        val volumeSync = readBooleanFlag(info, "syncVoice", "isSyncVoice")
            ?: readBooleanFlag(info, "isSyncVoice", "isSyncVoice")
            ?: readBooleanFlag(info, "supportVolumeSync", "isSupportVolumeSync") ?: false
        // Both addresses fall back to the connected device's address when DeviceInfo has none.
        val bleAddr = readStringField(info, "bleAddr", "getBleAddr") ?: device.address
        val edrAddr = readStringField(info, "edrAddr", "getEdrAddr")
            ?: readStringField(info, "btAddr", "getBtAddr") ?: device.address
        // ota and rename are always reported as true; eq and anc come straight from DeviceInfo.
        val capabilities = linkedMapOf<String, Any?>(
            "eq" to info.isEqEnable,
            "anc" to info.isSupportAnc,
            "adaptiveAnc" to adaptiveAnc,
            "ota" to true,
            "findDevice" to findDevice,
            "rename" to true,
            "volumeSync" to volumeSync
        )
        val gameMode = readBooleanFlag(info, "supportGameMode", "isSupportGameMode")
            ?: readBooleanFlag(info, "isSupportGameMode", "isSupportGameMode") ?: false
        val dragWithMore = readBooleanFlag(info, "supportDragWithMore", "isSupportDragWithMore")
            ?: readBooleanFlag(info, "isSupportDragWithMore", "isSupportDragWithMore") ?: false
        val twsSupport = mapOf(
            "anc" to info.isSupportAnc,
            "gameMode" to gameMode,
            "autoAnc" to info.isSupportAdaptiveANC,
            "smartPickFree" to info.isSupportSmartNoPick,
            "sceneNoiseReduction" to info.isSupportSceneDenoising,
            "noiseDetection" to info.isSupportWindNoiseDetection,
            "vocalBoostMode" to info.isSupportVocalBooster,
            "dragWithMore" to dragWithMore
        )
        val extra = linkedMapOf<String, Any?>(
            "vid" to info.vid,
            "pid" to info.pid,
            "uid" to info.uid,
            "projectCode" to info.projectCode,
            "protocolVersion" to info.protocolVersion,
            "bleAddr" to bleAddr,
            "edrAddr" to edrAddr,
            "twsSupport" to twsSupport
        )
        // manufacturer is the vendor id in decimal, and model repeats projectCode. Null top-level
        // values are removed, but nested maps keep theirs.
        val value = linkedMapOf<String, Any?>(
            "deviceId" to deviceId,
            "name" to info.name,
            "model" to info.projectCode,
            "firmware" to info.versionName,
            "hardware" to info.ubootVersionName,
            "rcspVersion" to info.protocolVersion,
            "manufacturer" to info.vid.toString(),
            "capabilities" to capabilities,
            "extra" to extra
        )
        emitEvent("device.info", deviceId, value.filterValues { it != null })
    }

    fun emitMtuSnapshot(
        device: BluetoothDevice,
        requestedMtu: Int?,
        requestAccepted: Boolean?,
        source: String,
        mtu: Int?,
        status: Int?
    ) {
        // When mtu is null, the current MTU is read from the operation. A read failure or a
        // non-positive value reports 23 with mtuKnown false. status defaults to 0.
        val rawMtu: Int? = if (mtu == null) {
            try {
                bluetoothOperation?.getBleMtu(device)
            } catch (_: Exception) {
                null
            }
        } else {
            mtu
        }
        val known = rawMtu != null && rawMtu > 0
        val actualMtu = if (rawMtu != null && rawMtu > 0) rawMtu else 23
        val statusCode = status ?: 0
        val value = linkedMapOf<String, Any?>(
            "mtu" to actualMtu,
            "actualMtu" to actualMtu,
            "mtuRaw" to rawMtu,
            "mtuKnown" to known,
            "requestedMtu" to requestedMtu,
            "requestAccepted" to requestAccepted,
            "status" to statusCode,
            "statusCode" to statusCode,
            "mtuStatus" to statusCode,
            "statusLabel" to gattStatusLabel(statusCode),
            "source" to source,
            "deviceAddressHash" to hashAddress(device.address)
        )
        emitEvent("device.mtuSnapshot", deviceIdentity(device), value.filterValues { it != null })
    }

    fun emitRcspReady(device: BluetoothDevice, ready: Boolean, timeout: Boolean, elapsedMs: Long, source: String) {
        // Ready events always carry the source and elapsedMs given by the caller; the address tag
        // is computed only for logging.
        addressTag(device.address)
        val deviceId = deviceIdentity(device)
        emitEvent(
            "core.rcspReady",
            deviceId,
            mapOf(
                "ready" to ready,
                "timeout" to timeout,
                "elapsedMs" to elapsedMs,
                "source" to source
            )
        )
    }

    fun emitTranslationState(device: BluetoothDevice, type: Int, state: String) {
        // ts appears inside value as well as in the event envelope.
        val deviceId = deviceIdentity(device)
        emitEvent(
            "translation.state",
            deviceId,
            mapOf(
                "state" to state,
                "type" to type,
                "ts" to System.currentTimeMillis()
            )
        )
    }

    fun emitVolumeFromDeviceInfo(device: BluetoothDevice) {
        // getVolume and getMaxVol must both exist, or volumes stays null. Only a positive maximum
        // is emitted; otherwise it logs and waits for a volume event.
        val info = bluetoothManager?.getDeviceInfo(device)
        var volumes: Pair<Int, Int>? = null
        if (info != null) {
            try {
                val getVolume = info.javaClass.getMethod("getVolume")
                val getMaxVol = info.javaClass.getMethod("getMaxVol")
                volumes = Pair(
                    (getVolume.invoke(info) as? Int) ?: 0,
                    (getMaxVol.invoke(info) as? Int) ?: 0
                )
            } catch (_: Exception) {
            }
        }
        if (volumes != null && volumes.second > 0) {
            emitVolumeState(device, volumes.first, volumes.second, "deviceInfo")
        } else {
            Log.w("JieliBle", "emitVolumeFromDeviceInfo: no fresh DeviceInfo volume; waiting for volume event")
        }
    }

    fun emitVolumeState(device: BluetoothDevice, rawVolume: Int, rawMax: Int, source: String) {
        // max falls back to readMaxVolume. If it is still not positive, nothing is emitted now and
        // a task is posted for 500ms later. Otherwise the cache becomes (normalized, 15) and the
        // event carries both scales.
        var max = rawMax
        if (max <= 0) {
            max = readMaxVolume(device)
        }
        if (max <= 0) {
            Log.w("JieliBle", "emitVolumeStateDirect deferred: source=$source rawMax=0 + sync=0 device=${addressTag(device.address)}")
            mainHandler.postDelayed(BluetoothTask(this, device, 2), 500L)
            return
        }
        val normalized = normalizeVolume(device, rawVolume, max, source)
        synchronized(volumeStateByAddress) {
            volumeStateByAddress[device.address] = Pair(normalized.volume, 15)
        }
        emitEvent(
            "volume.state",
            deviceIdentity(device),
            mapOf(
                "volume" to normalized.volume,
                "maxVolume" to 15,
                "supportSync" to true,
                "source" to normalized.source,
                "rawVolume" to normalized.rawVolume,
                "rawMaxVolume" to max
            )
        )
    }

    // ── System settings ───────────────────────────────────────────────

    fun openOemSettings(result: MethodChannel.Result, mode: StartMode) {
        // With no context the answer is false.
        val ctx = context
        if (ctx == null) {
            result.success(false)
            return
        }
        // Manufacturer and brand are lowercased and matched by substring, so either field can
        // select a vendor family.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val packageName: String = ctx.packageName
        val isXiaomi = manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") ||
            brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco")
        val isHuawei = manufacturer.contains("huawei") || manufacturer.contains("honor") ||
            brand.contains("huawei") || brand.contains("honor")
        val isOppo = manufacturer.contains("oppo") || manufacturer.contains("oneplus") || manufacturer.contains("realme") ||
            brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")
        val isVivo = manufacturer.contains("vivo") || manufacturer.contains("iqoo") ||
            brand.contains("vivo") || brand.contains("iqoo")
        val isSamsung = manufacturer.contains("samsung") || brand.contains("samsung")
        val isMeizu = manufacturer.contains("meizu") || brand.contains("meizu")

        // The first matching flag wins, in the order of this when. Each family maps every
        // StartMode to a list of candidate screens, possibly empty, and an unmatched device gets
        // an empty list.
        val intents: List<Intent> = when {
            isXiaomi -> when (mode) {
                StartMode.AUTOSTART -> listOf(
                    Intent("miui.intent.action.OP_AUTO_START").apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        putExtra("package_name", packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BACKGROUND_PERMISSIONS -> listOf(
                    Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                        setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        putExtra("extra_pkgname", packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                        )
                        putExtra("package_name", packageName)
                        putExtra("package_label", "")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            isHuawei -> when (mode) {
                StartMode.AUTOSTART -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BACKGROUND_PERMISSIONS -> emptyList()
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            isOppo -> when (mode) {
                StartMode.AUTOSTART -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName(
                            "com.oppo.safe",
                            "com.oppo.safe.permission.startup.StartupAppListActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BACKGROUND_PERMISSIONS -> emptyList()
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.coloros.oppoguardelf",
                            "com.coloros.powermanager.fuelgaue.PowerSaverModeActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName("com.oppo.safe", "com.oppo.safe.SecureSafeMainActivity")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            isVivo -> when (mode) {
                StartMode.AUTOSTART -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                    Intent().apply {
                        component = ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BACKGROUND_PERMISSIONS -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.PurviewTabActivity"
                        )
                        putExtra("packagename", packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.safeguard.PurviewTabActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            isSamsung -> when (mode) {
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName(
                            "com.samsung.android.lool",
                            "com.samsung.android.sm.battery.ui.mainscreen.BatteryActivity"
                        )
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                else -> emptyList()
            }
            isMeizu -> when (mode) {
                StartMode.AUTOSTART, StartMode.BACKGROUND_PERMISSIONS -> listOf(
                    Intent("com.meizu.safe.security.SHOW_APPSEC").apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        putExtra("packageName", packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
                StartMode.BATTERY_SAVER -> listOf(
                    Intent().apply {
                        component = ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            else -> emptyList()
        }

        // Try each vendor screen in order; the first that starts wins.
        for (intent in intents) {
            try {
                // A screen that is missing or not exported throws, and the loop moves on. The
                // first start that does not throw answers true.
                ctx.startActivity(intent)
                result.success(true)
                return
            } catch (_: Exception) {
            }
        }
        // Battery saver then tries the standard request to ignore battery optimizations for this
        // package. Every mode finally falls back to the app details page, whose outcome becomes
        // the answer.
        if (mode == StartMode.BATTERY_SAVER) {
            try {
                val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                intent.data = Uri.parse("package:" + ctx.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
                result.success(true)
                return
            } catch (_: Exception) {
            }
        }
        result.success(openAppDetailsSettings(ctx))
    }

    companion object {
        /**
         * Returns the first two bytes of the SHA-256 of the UTF-8 address as four lowercase hex
         * characters, or ???? if hashing fails. Two bytes allow only 65536 tags, so equal tags do
         * not prove equal addresses.
         */
        @JvmStatic
        fun hashAddress(address: String): String {
            return try {
                val digest = MessageDigest.getInstance("SHA-256").digest(address.toByteArray(Charsets.UTF_8))
                String.format("%02x%02x", digest[0], digest[1])
            } catch (e: Exception) {
                "????"
            }
        }

        /**
         * getMethod finds only public methods, inherited ones included, with exactly these
         * parameter types, and the return value is discarded. Any exception, including one thrown
         * inside the target method, logs and returns false, so false does not prove the method
         * never ran.
         */
        @JvmStatic
        fun invokeReflective(
            target: Any,
            methodName: String,
            parameterTypes: Array<Class<*>>,
            args: Array<Any?>
        ): Boolean {
            return try {
                val method = target.javaClass.getMethod(methodName, *parameterTypes)
                method.isAccessible = true
                method.invoke(target, *args)
                true
            } catch (e: Exception) {
                Log.w(
                    "JieliBle",
                    "Failed invoking $methodName: ${target.javaClass.name}.$methodName ${parameterTypes.map { it.name }}"
                )
                false
            }
        }

        /**
         * Maps the state name, not the code. handleConnectionState never produces disconnecting,
         * and an unknown name embeds both code and source.
         */
        @JvmStatic
        fun jieliStateLabel(code: Int, source: String, state: String): String {
            return when (state) {
                "disconnected" -> "jieli_state_disconnected"
                "failed" -> "jieli_state_failed"
                "connecting" -> "jieli_state_connecting"
                "connected" -> "jieli_state_connected"
                "disconnecting" -> "jieli_state_disconnecting"
                else -> "jieli_state_unknown_${code}_$source"
            }
        }

        // Short, non-reversible tag for an address, used in log lines.
        @JvmStatic
        fun addressTag(address: String): String {
            // Mixes the hash codes of the address and its reverse and masks the sign bit. It then
            // left-pads to six hex digits and keeps the last six, so hex 1a2b becomes #001a2b and
            // hex 7f00aa11 becomes #00aa11.
            val hashCode = address.hashCode()
            val hex = Integer.toHexString((address.reversed().hashCode() * 1303 xor hashCode) and 0x7fffffff)
            return "#" + hex.padStart(6, '0').takeLast(6)
        }

        // Values 0..9 are treated as tenths and scaled to a percentage.
        @JvmStatic
        fun scalePercent(value: Int): Int {
            // Examples: 5 gives 50, 10 stays 10, 150 is clamped to 100, and -3 to 0.
            return (if (value >= 0 && value < 10) value * 10 else value).coerceIn(0, 100)
        }

        /**
         * Opens this package's app details page in a new task; any failure to start logs and
         * returns false.
         */
        @JvmStatic
        fun openAppDetailsSettings(context: Context): Boolean {
            return try {
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", context.packageName, null)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                Log.w("JieliBle", "[System] openAppDetailsFallback failed: ${e.message}")
                false
            }
        }

        /**
         * Uses the platform BluetoothProfile constants; any other value becomes unknown_ followed
         * by the number.
         */
        @JvmStatic
        fun profileStateName(state: Int): String {
            return when (state) {
                BluetoothProfile.STATE_DISCONNECTED -> "disconnected"
                BluetoothProfile.STATE_CONNECTING -> "connecting"
                BluetoothProfile.STATE_CONNECTED -> "connected"
                BluetoothProfile.STATE_DISCONNECTING -> "disconnecting"
                else -> "unknown_$state"
            }
        }

        /**
         * Tries a public zero-argument method first, then a field declared directly on the runtime
         * class, not inherited ones. Booleans pass through, and numbers are true when non-zero. A
         * method result of another type falls through to the field, and any exception yields null.
         */
        @JvmStatic
        fun readBooleanFlag(info: DeviceInfo, fieldName: String, methodName: String): Boolean? {
            try {
                val method = info.javaClass.methods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                val value = method?.invoke(info)
                val fromMethod = when (value) {
                    is Boolean -> value
                    is Number -> value.toInt() != 0
                    else -> null
                }
                if (fromMethod != null) {
                    return fromMethod
                }
                val field = info.javaClass.declaredFields.firstOrNull { it.name == fieldName } ?: return null
                field.isAccessible = true
                return when (val raw = field.get(info)) {
                    is Boolean -> raw
                    is Number -> raw.toInt() != 0
                    else -> null
                }
            } catch (_: Exception) {
            }
            return null
        }

        /**
         * Uses the same lookup order as readBooleanFlag. A blank string counts as missing, so a
         * blank getter result still lets the field be tried.
         */
        @JvmStatic
        fun readStringField(info: DeviceInfo, fieldName: String, methodName: String): String? {
            try {
                val method = info.javaClass.methods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                val value = method?.invoke(info)
                val fromMethod = if (value is String) value.takeIf { !it.isBlank() } else null
                if (fromMethod != null) {
                    return fromMethod
                }
                val field = info.javaClass.declaredFields.firstOrNull { it.name == fieldName } ?: return null
                field.isAccessible = true
                val raw = field.get(info)
                if (raw is String) {
                    return raw.takeIf { !it.isBlank() }
                }
                return null
            } catch (_: Exception) {
            }
            return null
        }

        /**
         * A null receiver is ignored. From API 33 (TIRAMISU) the overload with RECEIVER_EXPORTED
         * is used; earlier versions use the plain overload.
         */
        @JvmStatic
        fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter) {
            if (receiver == null) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                return
            }
            context.registerReceiver(receiver, filter)
        }

        /**
         * The status is repeated under gattLinkStatus, status and statusCode with matching labels,
         * and the map is emitted without null filtering.
         */
        @JvmStatic
        fun emitConnectionParamsChanged(
            plugin: JieliBlePlugin,
            device: BluetoothDevice,
            interval: Int,
            latency: Int,
            timeout: Int,
            status: Int,
            source: String
        ) {
            val value = mapOf(
                "connectionInterval" to interval,
                "connectionLatency" to latency,
                "supervisionTimeout" to timeout,
                "gattLinkStatus" to status,
                "gattLinkStatusLabel" to gattStatusLabel(status),
                "status" to status,
                "statusCode" to status,
                "statusLabel" to gattStatusLabel(status),
                "source" to source,
                "deviceAddressHash" to hashAddress(device.address)
            )
            plugin.emitEvent("device.connectionParamsChanged", deviceIdentity(device), value)
        }

        /**
         * bytesTransferred and totalBytes are always 0 here. error and errorCode are added only
         * when non-null, and the deviceId entry is removed when no ota.start has set otaDeviceId.
         */
        @JvmStatic
        fun emitOtaState(plugin: JieliBlePlugin, stage: String, progress: Int, error: String?, errorCode: String?) {
            val value = linkedMapOf<String, Any?>(
                "deviceId" to plugin.otaDeviceId,
                "stage" to stage,
                "progress" to progress,
                "bytesTransferred" to 0,
                "totalBytes" to 0,
                "ts" to System.currentTimeMillis()
            )
            if (error != null) {
                value["error"] = error
            }
            if (errorCode != null) {
                value["errorCode"] = errorCode
            }
            plugin.emitEvent("ota.state", plugin.otaDeviceId, value.filterValues { it != null })
        }

        /**
         * Embeds a fresh profile snapshot under snapshot. If the current operation is null, the
         * profile probes are skipped and only bond, RSSI, call and time data remain.
         */
        @JvmStatic
        fun emitProfileStateChanged(
            plugin: JieliBlePlugin,
            device: BluetoothDevice,
            profile: String,
            state: Int,
            source: String
        ) {
            val value = linkedMapOf<String, Any?>(
                "profile" to profile,
                "profileState" to profileStateName(state),
                "rawCode" to state,
                "statusCode" to state,
                "statusLabel" to profileStateName(state),
                "source" to source,
                "deviceAddressHash" to hashAddress(device.address)
            )
            value["snapshot"] = plugin.buildProfileSnapshot(device, plugin.bluetoothOperation)
            plugin.emitEvent("device.profileStateChanged", deviceIdentity(device), value)
        }

        /**
         * Uses the same getter-then-declared-field lookup as readBooleanFlag, accepting any Number
         * and truncating it with toInt. It returns null when neither gives a number or an
         * exception occurs.
         */
        @JvmStatic
        fun readIntProperty(plugin: JieliBlePlugin, target: Any, fieldName: String, methodName: String): Int? {
            try {
                val method = target.javaClass.methods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                val value = method?.invoke(target)
                val fromMethod = when (value) {
                    is Int -> value
                    is Number -> value.toInt()
                    else -> null
                }
                if (fromMethod != null) {
                    return fromMethod
                }
                val field = target.javaClass.declaredFields.firstOrNull { it.name == fieldName } ?: return null
                field.isAccessible = true
                return when (val raw = field.get(target)) {
                    is Int -> raw
                    is Number -> raw.toInt()
                    else -> null
                }
            } catch (_: Exception) {
            }
            return null
        }

        /**
         * The decoder is read under lock and written outside it, and with no decoder the frame is
         * dropped. A write failure is logged with its source and does not stop translation.
         */
        @JvmStatic
        fun writeOpusFrame(plugin: JieliBlePlugin, data: ByteArray, source: String) {
            val manager = synchronized(plugin.lock) { plugin.opusManager } ?: return
            if (plugin.translationPacketCount <= 10L) {
                data.take(8).joinToString(" ") { String.format("%02X", it) }
            }
            try {
                manager.writeAudioStream(data)
            } catch (e: Exception) {
                Log.e("JieliBle", "writeAudioStream failed at $source: ${e.message}")
            }
        }

        /**
         * The three bond constants map to none, bonding and bonded. Anything else, such as
         * Int.MIN_VALUE from a failed read, becomes unknown_ followed by the number.
         */
        @JvmStatic
        fun bondStateName(state: Int): String {
            return when (state) {
                BluetoothDevice.BOND_NONE -> "none"
                BluetoothDevice.BOND_BONDING -> "bonding"
                BluetoothDevice.BOND_BONDED -> "bonded"
                else -> "unknown_$state"
            }
        }

        /**
         * platformId and stableId both hold the address; resolveDevice reads platformId back when
         * Flutter passes this map in.
         */
        @JvmStatic
        fun deviceIdentity(device: BluetoothDevice): Map<String, Any?> {
            return mapOf(
                "platformId" to device.address,
                "platform" to "android",
                "stableId" to device.address
            )
        }

        /**
         * Labels a fixed set of numeric status codes; any other code, negatives included, becomes
         * unknown_ followed by the number.
         */
        @JvmStatic
        fun gattStatusLabel(status: Int): String {
            return when (status) {
                0 -> "success"
                8 -> "link_loss_or_connection_timeout"
                19 -> "peer_user_terminated"
                22 -> "local_host_terminated"
                34 -> "lmp_response_timeout_or_establish_failed"
                62 -> "connection_failed_establish"
                133 -> "gatt_error"
                257 -> "too_many_connections_or_gatt_failure"
                else -> "unknown_$status"
            }
        }
    }
}
