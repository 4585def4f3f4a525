/*
 * Builds a BleClientImpl on demand from fifteen injected sources. Each get() pulls a value from
 * every source except the permission one and casts each value to its expected type. It then passes
 * eleven values to the client's constructor in the order that constructor declares. The permission
 * source is never resolved here; it is handed on as a lazy value. Nothing is cached in this class,
 * so every get() repeats the whole sequence and returns a distinct client.
 */
package ble;

import adapters.AdapterSource;
import bluetooth.AdapterHolder;
import bluetooth.BluetoothContext;
import bluetooth.ContextAccess;
import bluetooth.LocationChecker;
import bluetooth.LocationManagerWrapper;
import connection.ConnectionFactory;
import connections.SettingsSource;
import devices.DeviceCache;
import devices.DeviceScheduler;
import devices.SettingsService;
import factories.CachedSource;
import factories.InstanceFactory;
import factories.LazySource;
import functions.Mapper;
import lazy.LazyValue;
import modules.PermissionSource;
import modules.SchedulerSource;
import providers.InstanceSource;
import reactive.BaseObservable;
import reactive.StateObservable;
import scanner.BleScanner;
import wiring.ContextSource;

import java.util.Objects;

public final class BleClientProvider implements InstanceFactory {
    /**
     * Every source here is consulted afresh on each get(); none of their values is kept between
     * calls.
     */
    public final InstanceSource contextProvider;
    public final InstanceSource adapterHolderProvider;
    public final InstanceSource scannerProvider;
    public final InstanceSource observableProvider;
    public final InstanceSource locationCheckerProvider;
    /**
     * Unlike the other sources, this one's get() is never called by this class; it reaches the
     * client as a LazyValue.
     */
    public final InstanceSource permissionCheckerProvider;
    public final InstanceSource connectionFactoryProvider;
    public final InstanceSource deviceCacheProvider;
    public final InstanceSource schedulerProvider;
    public final InstanceSource mapperProvider;
    public final InstanceSource stateProvider;
    public final InstanceSource resourcesProvider;
    public final InstanceSource settingsServiceProvider;
    public final InstanceSource locationManagerProvider;
    public final InstanceSource contextAccessProvider;

    /**
     * Arguments are stored by position; get() casts each source's value to the type its name
     * says.
     */
    public BleClientProvider(
            ContextSource context,
            AdapterSource adapterHolder,
            InstanceSource scanner,
            CachedSource observable,
            LocationCheckerProvider locationChecker,
            PermissionSource permissionChecker,
            InstanceSource connectionFactory,
            InstanceSource deviceCache,
            SchedulerSource scheduler,
            CachedSource mapper,
            InstanceSource stateObservable,
            ClientResourcesProvider resources,
            SettingsSource settingsService,
            InstanceSource locationManager,
            InstanceSource contextAccess) {
        this.contextProvider = context;
        this.adapterHolderProvider = adapterHolder;
        this.scannerProvider = scanner;
        this.observableProvider = observable;
        this.locationCheckerProvider = locationChecker;
        this.permissionCheckerProvider = permissionChecker;
        this.connectionFactoryProvider = connectionFactory;
        this.deviceCacheProvider = deviceCache;
        this.schedulerProvider = scheduler;
        this.mapperProvider = mapper;
        this.stateProvider = stateObservable;
        this.resourcesProvider = resources;
        this.settingsServiceProvider = settingsService;
        this.locationManagerProvider = locationManager;
        this.contextAccessProvider = contextAccess;
    }

    @Override
    public final Object get() {
        // Sources are read in field order. A value of the wrong type fails with ClassCastException
        // at its own cast, after the earlier sources have already been called.
        BluetoothContext bluetoothContext = (BluetoothContext) this.contextProvider.get();
        AdapterHolder adapterHolder = (AdapterHolder) this.adapterHolderProvider.get();
        BleScanner scanner = (BleScanner) this.scannerProvider.get();
        BaseObservable observable = (BaseObservable) this.observableProvider.get();
        LocationChecker locationChecker = (LocationChecker) this.locationCheckerProvider.get();
        InstanceSource permissionSource = this.permissionCheckerProvider;
        // A source that already implements LazyValue is reused as is, and any other is wrapped in
        // LazySource instead of being resolved now. A null source fails the instanceof test and
        // then throws NullPointerException from requireNonNull.
        LazyValue permissionChecker = permissionSource instanceof LazyValue
                ? (LazyValue) permissionSource
                : new LazySource(Objects.requireNonNull(permissionSource));
        ConnectionFactory connectionFactory = (ConnectionFactory) this.connectionFactoryProvider.get();
        DeviceCache deviceCache = (DeviceCache) this.deviceCacheProvider.get();
        DeviceScheduler scheduler = (DeviceScheduler) this.schedulerProvider.get();
        Mapper mapper = (Mapper) this.mapperProvider.get();
        StateObservable stateObservable = (StateObservable) this.stateProvider.get();
        ClientResources resources = (ClientResources) this.resourcesProvider.get();
        SettingsService settingsService = (SettingsService) this.settingsServiceProvider.get();
        LocationManagerWrapper locationManager = (LocationManagerWrapper) this.locationManagerProvider.get();
        ContextAccess contextAccess = (ContextAccess) this.contextAccessProvider.get();

        // Each call constructs a new BleClientImpl, even when the sources return the same
        // instances as before.
        return new BleClientImpl(adapterHolder, scanner, observable, locationChecker, permissionChecker, connectionFactory, deviceCache, scheduler, mapper, stateObservable, resources);
    }
}
