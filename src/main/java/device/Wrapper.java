/*
 * Implements several factory, callback and stream interfaces in one class, where kind, set by the
 * constructor, decides the branch taken and the type held in target. get and create build stores,
 * BLE connection helpers, operations and checkers from the provider in target, and onSuccess and
 * onFailure react to recorder or encoder outcomes. Other methods drive an audio attributes
 * builder, a timeout controller, a client stream, a GATT connect operation or a JPEG quirk. Every
 * method casts target to the type it expects, so each must only be called on an instance built
 * with that target.
 */
package device;

import app.dispatch.IntTracker;
import app.font.FontFactory;

import audio.Api29Attributes;
import audio.Api32Attributes;
import audio.AudioSettings;

import ble.ClientHolder;
import ble.ClientWrapper;
import ble.ConnectionParams;
import ble.ConnectionSetup;
import ble.ConnectionState;
import ble.DeferredObservable;
import ble.ServicesProvider;

import camera.Logger;

import checks.ObjectChecks;

import common.Assertions;
import common.DeviceArrayUtils;

import component.Creator;

import connection.DefaultOperation;
import connection.Discovery;
import connection.DiscoveryOperation;
import connection.Filter;
import connection.GattCallback;
import connection.GattSession;
import connection.Mapping;
import connection.TimeoutController;

import context.ContextProvider;

import core.Checks;
import core.QuirkSet;

import deps.Dependency;

import diagnostics.BleLogger;
import diagnostics.StateRelay;

import disposal.DisposableUtils;

import encoder.EncoderSession;

import encoding.Codec;

import events.Receiver;

import inject.InstanceFactory;
import inject.InstanceProvider;

import modules.DiscoveryProvider;

import operation.ConnectCallable;
import operation.ConnectOperation;
import operation.TimeoutSpec;

import providers.LazyProvider;

import quirk.DeviceQuirks;

import recording.VideoRecorder;

import rpc.RequestHeaders;

import runtime.AudioPlayer;
import runtime.Callback;
import runtime.Environment;

import services.ServiceCache;
import services.ServiceLoader;

import storage.StoreConfig;

import store.Channel;
import store.LocalStore;
import store.StoreManager;

import supply.ValueSource;

import support.DefaultChecker;
import support.EmitterObserver;
import support.StateCheck;
import support.StateChecker;

import time.TimeSource;

import timing.TimedItems;

import tracing.Tracer;

import transform.StreamTransformer;

import transport.ClientStream;
import transport.TransportState;

import util.CoreUtils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.appcompat.widget.p1_2;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import reactive.BufferedStream;
import reactive.Composer;
import reactive.EventSource;
import reactive.EventStream;
import reactive.Source;
import reactive.TaskScheduler;

import io.reactivex.internal.operators.observable.Q0_2;
import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.schedulers.C_2;
import io.reactivex.subjects.e_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import schedulers.AppSchedulers;

public class Wrapper implements InstanceFactory, Creator, Receiver, StreamTransformer, Callback, Composer, ValueSource, TimedItems {
    public static Method reflectMethod;

    /**
     * Set once by the constructor; the specialised constructors fix it (1, 6, 9, 14), and the
     * kind-only constructor uses it to pick what target holds.
     */
    public final int kind;
    /**
     * Holds whatever the active kind needs, from a provider or builder to a quirk that may be
     * null; methods cast it without checking.
     */
    public final Object target;

    public Wrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void forwardIfEnabled(int value, boolean enabled) {
        IntTracker tracker = (IntTracker) this.target;
        if (enabled) {
            tracker.track(value);
            return;
        }
        // Still dereferences the tracker, so a null target throws NullPointerException whatever
        // the flag.
        tracker.getClass();
    }

    @Override
    public void accept(Object value) {
        ((e_2) ((TimeoutController) this.target).timeouts).onNext(new TimeoutSpec(20L, AppSchedulers.defaultScheduler));
    }

    @Override
    public int resolveOffset(long time) {
        // Negative times map to 0 and zero or positive times to -1: for -5 the inner value 1 is
        // not -1, giving 0, while 3 gives -1.
        return (time < 0L ? 1 : -1) != -1 ? 0 : -1;
    }

    public AudioAttributesImpl buildAttributes() {
        // Needs target to be an AudioAttributes.Builder, as set up by the kind 7 constructor; the
        // other AudioAttributes constructor stores a built object and would fail this cast.
        return new AudioAttributesImplApi21(((AudioAttributes.Builder) this.target).build());
    }

    @Override
    public Object create() {
        // Kind 26 builds a LocalStore from the environment and time source in a StoreConfig; every
        // other kind reads the seven fields b to h of the holder in target, in that order, into a
        // StoreManager.
        switch (this.kind) {
            case 26:
                return new LocalStore((Environment) ((StoreConfig) this.target).environment, ((TimeSource) (((StoreConfig) this.target).timeSource)));
            default:
                return new StoreManager((Dependency) ((p1_2) this.target).b, (Dependency) ((p1_2) this.target).c, (Dependency) ((p1_2) this.target).d, (Dependency) ((p1_2) this.target).e, (Channel) ((p1_2) this.target).f, (Channel) ((p1_2) this.target).g, (TimeSource) ((p1_2) this.target).h);
        }
    }

    @Override
    public List getItems(long time) {
        // Negative times yield an empty list, and any other time yields the whole stored list
        // regardless of its value.
        return time < 0 ? Collections.EMPTY_LIST : (List) this.target;
    }

    public int findJpegEndOffset(byte[] data) {
        LargeJpegImageQuirk largeJpegImageQuirk = (LargeJpegImageQuirk) this.target;
        // The kind-only constructor's default branch fills target from a quirk lookup, which is
        // null when the quirk is absent, so the data is then kept whole.
        if (largeJpegImageQuirk == null) {
            return data.length;
        }
        // Trimming is attempted only for a listed brand and model set, for devices the quirk's own
        // check accepts, or for data over 10,000,000 bytes; otherwise the full length is returned.
        if ("Samsung".equalsIgnoreCase(Build.BRAND) && LargeJpegImageQuirk.SAMSUNG_MODELS.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.isVivoDevice() || data.length > 10000000) {
            int end = -1;
            // Walk the JPEG segments; once the start-of-scan marker is reached, the first end-of-image marker ends the data
            for (int segment = 2; segment + 4 <= data.length && data[segment] == -1; segment += ((data[segment + 3] & 255) | ((data[segment + 2] & 255) << 8)) + 2) {
                if (data[segment + 1] == -38) {
                    for (int pos = segment + 2; pos + 2 <= data.length; pos++) {
                        if (data[pos] == -1 && data[pos + 1] == -39) {
                            // Includes both marker bytes, so the returned length keeps the end
                            // marker.
                            end = pos + 2;
                            break;
                        }
                    }
                    // Stops after the first scan segment whether or not an end marker was found;
                    // an unfound marker leaves end at -1 and the full length is returned.
                    break;
                }
            }
            return end != -1 ? end : data.length;
        }
        return data.length;
    }

    @Override
    public EventSource bufferUpstream(EventStream flowable) {
        Filter filter = new Filter(5);
        int bufferSize = BufferedStream.bufferSize;
        // Rejects a non-positive shared buffer size before it is used to build the stream.
        ObjectChecks.verifyPositive(bufferSize, "bufferSize");
        // Each upstream item is mapped through a Mapping of kind 4 bound to this wrapper, with no
        // limit on concurrent inner sources.
        return new Q0_2(flowable, filter, bufferSize, 1).flatMap(new Mapping(this, 4), Integer.MAX_VALUE);
    }

    @Override
    public Object get() {
        io.reactivex.internal.operators.observable.AbstractObservableWithUpstream observable;
        switch (this.kind) {
            case 2:
                StateChecker stateChecker = (StateChecker) ((LazyProvider) this.target).get();
                // From API 23 the state is emitted through a deduplicating deferred check, both
                // subscribed and unsubscribed on the worker scheduler; older versions emit a
                // single TRUE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StateCheck stateCheck = new StateCheck(stateChecker, 2);
                    C_2 scheduler = AppSchedulers.workerScheduler;
                    ObjectChecks.requireNonNull(scheduler, "scheduler is null");
                    observable = new io.reactivex.internal.operators.observable.ObservableSubscribeOn(new ObservableDistinctUntilChanged(new DeferredObservable(stateCheck, 4), 0), scheduler, 1).unsubscribeOn(scheduler);
                    break;
                } else {
                    observable = ObservableJust.FACTORY.just(Boolean.TRUE);
                    break;
                }
            case 3:
                return new ClientWrapper(((ClientHolder) this.target).client);
            case 4:
                ConnectionParams params = (ConnectionParams) this.target;
                return new ConnectionSetup(params.client, params.options);
            case 12:
                return new DiscoveryOperation((Discovery) ((DiscoveryProvider) this.target).get());
            case 13:
                ((InstanceProvider) this.target).get();
                return new DefaultOperation();
            case 22:
                ServiceCache cache = (ServiceCache) ((ServicesProvider) this.target).get();
                TaskScheduler defaultScheduler = AppSchedulers.defaultScheduler;
                com.bumptech.glide.c_2.o(defaultScheduler);
                return new ServiceLoader(cache, defaultScheduler);
            default:
                ((InstanceProvider) this.target).get();
                return new DefaultChecker();
        }
        // Only kind 2 reaches here, through its breaks; every other kind returns inside the
        // switch.
        return observable;
    }


    @Override
    public long checkNoOffset(int index) {
        // Only index 0 passes the argument check, and its offset is always 0.
        Assertions.checkArgument(index == 0);
        return 0L;
    }

    public Wrapper setMappedUsage(int value) {
        // The assistant usage (16) is passed to the builder as navigation guidance (12), and every
        // other value goes through unchanged.
        if (value == AudioAttributes.USAGE_ASSISTANT) {
            value = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
        }
        ((AudioAttributes.Builder) this.target).setUsage(value);
        return this;
    }

    public Wrapper setUsage(int value) {
        return setMappedUsage(value);
    }

    /**
     * Subscribes the observer to the connection and error streams first, then publishes
     * CONNECTING, and only then opens the GATT connection over LE transport.
     */
    public void connectGatt(io.reactivex.internal.operators.single.c_2 emitter) {
        ConnectOperation operation = (ConnectOperation) this.target;
        ConnectCallable callable = new ConnectCallable(operation, 1);
        io.reactivex.internal.operators.single.SingleFromCallable connectSingle = new io.reactivex.internal.operators.single.SingleFromCallable(callable, 3);
        GattSession session = operation.session;
        io.reactivex.internal.operators.observable.o_2 delayed = session.events.delay(0L, TimeUnit.SECONDS, session.scheduler);
        ObservableFilter filtered = new ObservableFilter(delayed, new FontFactory(8), 5);
        Source[] sources = {new io.reactivex.internal.operators.completable.g_2(2, connectSingle, filtered), session.monitor.errors.asSource()};
        io.reactivex.internal.operators.flowable.FlowableFromArray sourceArray = new io.reactivex.internal.operators.flowable.FlowableFromArray(sources, 0);
        // Merges the connect single, paired with filtered session events delayed onto the session
        // scheduler, with the monitor's error source, so an error from either reaches the emitter.
        BufferedStream stream = new io.reactivex.internal.operators.flowable.FlowableFlatMap(sourceArray, BufferedStream.bufferSize);
        EmitterObserver observer = new EmitterObserver(emitter, 0);
        try {
            stream.subscribe(new io.reactivex.internal.operators.flowable.EmitterForwardingObserver(observer));
        } catch (NullPointerException error) {
            throw error;
        } catch (Throwable error) {
            CoreUtils.throwIfFatal(error);
            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
            wrapped.initCause(error);
            throw wrapped;
        }
        DisposableUtils.attach(emitter, observer);
        StateRelay stateRelay = operation.stateRelay;
        stateRelay.consumer.accept(ConnectionState.CONNECTING);
        ContextProvider contextProvider = operation.contextProvider;
        BluetoothDevice device = operation.device;
        boolean autoConnect = operation.autoConnect;
        GattCallback callback = session.callback;
        BleLogger.log("Connecting without reflection");
        BluetoothGatt gatt = device.connectGatt(contextProvider.context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        AtomicReference reference = operation.gattHolder.reference;
        // Store the new GATT unless another one has already been stored
        while (!reference.compareAndSet(null, gatt) && reference.get() == null) {
        }
    }

    public void applyMute(boolean muted) {
        ((AudioPlayer) this.target).volumeControl.setMuted(((AudioPlayer) this.target).stream, muted);
    }

    @Override
    public int getSchemaVersion() {
        return 1;
    }

    public void sendRequest(RequestHeaders headers, byte[] payload) {
        Tracer.start();
        try {
            // Builds the request path from the method's full name: with a payload, the GET flag is
            // set and the encoded payload is appended after "?", giving "/" plus the name, "?",
            // then the encoded bytes.
            String path = "/" + ((ClientStream) this.target).method.fullName;
            if (payload != null) {
                ((ClientStream) this.target).useGet = true;
                path = (path + "?") + Codec.defaultCodec.encode(payload);
            }
            // Starting the request holds the transport state's lock so it does not interleave with
            // other users of that state.
            synchronized (((ClientStream) this.target).transportState.lock) {
                TransportState.startRequest(((ClientStream) this.target).transportState, headers, path);
            }
        } catch (Throwable error) {
            // On failure the tracer cleanup runs in its own try, so an error there is added as
            // suppressed to the original, which is rethrown.
            try {
                Tracer.task.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        Tracer.task.getClass();
    }

    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 24:
                VideoRecorder recorder = (VideoRecorder) this.target;
                // Throws if no recording is in progress; a recording that is already closed
                // ignores the failure.
                Checks.checkState(recorder.activeRecording != null, "In-progress recording shouldn't be null");
                if (recorder.activeRecording.closed) {
                    return;
                }
                error.toString();
                Logger.d("Recorder");
                // Moves to state 8 when no error is pending and to state 6 when one is.
                recorder.setState(recorder.pendingError == null ? 8 : 6);
                return;
            default:
                // Any kind other than 24 treats target as an encoder session, logging the
                // configuration failure and aborting that session.
                Logger.e("VideoEncoderSession", "VideoEncoder configuration failed.", error);
                ((EncoderSession) this.target).abort();
                return;
        }
    }

    @Override
    public void onSuccess(Object value) {
        switch (this.kind) {
            case 24:
                Logger.d("Recorder");
                VideoRecorder recorder = (VideoRecorder) this.target;
                // Kind 24 returns the recorder to its saved restore state, and other kinds ignore
                // success.
                recorder.setState(recorder.restoreState);
                return;
            default:
                return;
        }
    }

    public Wrapper(int kind) {
        this.kind = kind;
        // Kinds 7, 10 and 28 create a fresh builder, tracker or queue; every other kind looks up
        // the large-JPEG quirk, which may be null.
        switch (kind) {
            case 7:
                this.target = new AudioAttributes.Builder();
                return;
            case 10:
                this.target = new IntTracker(3);
                return;
            case 28:
                this.target = new PriorityBlockingQueue();
                return;
            default:
                this.target = (LargeJpegImageQuirk) DeviceQuirks.quirks.get(LargeJpegImageQuirk.class);
                return;
        }
    }

    public Wrapper(QuirkSet quirkSet) {
        this.kind = 1;
        this.target = (IncorrectJpegMetadataQuirk) quirkSet.get(IncorrectJpegMetadataQuirk.class);
    }

    public Wrapper(AudioSettings settings) {
        this.kind = 9;
        // The builder gets content type, flags and usage from the settings, then extra fields are
        // applied on API 29 and later and on API 32 and later; target ends up as the built
        // AudioAttributes, not the builder.
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(settings.contentType).setFlags(settings.flags).setUsage(settings.usage);
        int sdkInt = DeviceArrayUtils.sdkInt;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            Api29Attributes.apply(builder, 1);
        }
        if (sdkInt >= Build.VERSION_CODES.S_V2) {
            Api32Attributes.apply(builder, 0);
        }
        this.target = builder.build();
    }

    public Wrapper(TimeoutController controller) {
        this.kind = 14;
        this.target = controller;
    }

    public Wrapper(JSONObject jsonObject, ArrayList list, ArrayList list2) {
        // Only the JSON object is kept, and both lists are ignored.
        this.kind = 6;
        this.target = jsonObject;
    }
}
