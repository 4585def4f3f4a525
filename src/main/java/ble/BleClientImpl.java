/*
 * Holds the client's collaborators, each passed in through the constructor, and hands out device
 * objects through the connection factory, but only while the adapter holder has a non-null
 * adapter. When the garbage collector finalizes the instance, it shuts down the three executors
 * kept in its resources before the superclass finalizer runs.
 */
package ble;

import bluetooth.AdapterHolder;
import bluetooth.LocationChecker;
import connection.ConnectionFactory;
import devices.DeviceCache;
import devices.DeviceScheduler;
import functions.Mapper;
import lazy.LazyValue;
import reactive.BaseObservable;
import reactive.StateObservable;
import scanner.BleScanner;

public final class BleClientImpl extends BleClientFactory {
    public final AdapterHolder adapterHolder;
    public final BleScanner scanner;
    public final BaseObservable sourceObservable;
    public final LocationChecker locationChecker;
    public final LazyValue permissionChecker;
    public final ConnectionFactory connectionFactory;
    public final DeviceCache deviceCache;
    public final DeviceScheduler scheduler;
    public final Mapper mapper;
    public final StateObservable stateObservable;
    public final ClientResources resources;

    public BleClientImpl(AdapterHolder adapterHolder,
                         BleScanner scanner,
                         BaseObservable sourceObservable,
                         LocationChecker locationChecker,
                         LazyValue permissionChecker,
                         ConnectionFactory connectionFactory,
                         DeviceCache deviceCache,
                         DeviceScheduler scheduler,
                         Mapper mapper,
                         StateObservable stateObservable,
                         ClientResources resources) {
        // Fields are stored as given, with no null checks, so a missing adapter is detected only
        // later, inside getDevice.
        this.scanner = scanner;
        this.adapterHolder = adapterHolder;
        this.sourceObservable = sourceObservable;
        this.locationChecker = locationChecker;
        this.permissionChecker = permissionChecker;
        this.connectionFactory = connectionFactory;
        this.deviceCache = deviceCache;
        this.scheduler = scheduler;
        this.mapper = mapper;
        this.stateObservable = stateObservable;
        this.resources = resources;
    }

    @Override
    public final BleDevice getDevice(String macAddress) {
        // The check runs on every call rather than once at construction, so a null adapter makes
        // each lookup fail with UnsupportedOperationException before the connection factory is
        // reached.
        if (this.adapterHolder.adapter == null) {
            throw new UnsupportedOperationException("RxAndroidBle library needs a BluetoothAdapter to be available in the system to work. If this is a test on an emulator then you can use 'https://github.com/Polidea/RxAndroidBle/tree/master/mockrxandroidble'");
        } else {
            return connectionFactory.create(macAddress);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // The three shutdowns run one after another, so an exception from one leaves the later
        // shutdowns and super.finalize unrun.
        resources.executor.shutdown();
        resources.scheduler.shutdown();
        resources.callbackExecutor.shutdown();
        super.finalize();
    }
}
