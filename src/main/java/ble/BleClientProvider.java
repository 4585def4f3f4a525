package ble;

import adapters.AdapterSource;
import bluetooth.AdapterHolder;
import bluetooth.BluetoothContext;
import bluetooth.BluetoothDefaults;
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

/**
 * Builds a new BleClientImpl on every get(), resolving each dependency from its source.
 */
public final class BleClientProvider implements InstanceFactory {
    public final InstanceSource contextProvider;
    public final InstanceSource adapterStateProvider;
    public final InstanceSource scannerProvider;
    public final InstanceSource observableProvider;
    public final InstanceSource clientFactoryProvider;
    public final InstanceSource permissionCheckerProvider;
    public final InstanceSource locationProvider;
    public final InstanceSource deviceCacheProvider;
    public final InstanceSource schedulerProvider;
    public final InstanceSource mapperProvider;
    public final InstanceSource stateProvider;
    public final InstanceSource resourcesProvider;
    public final InstanceSource connectionProvider;
    public final InstanceSource locationCheckerProvider;
    public final InstanceSource permissionProvider;

    /**
     * Arguments are stored by position, not by name. get() casts by field, so the source passed as
     * scanner must yield an AdapterHolder, and the one passed as observable must yield a
     * BleScanner.
     */
    public BleClientProvider(
            ContextSource context,
            AdapterSource scanner,
            InstanceSource observable,
            CachedSource adapterState,
            LocationCheckerProvider clientFactory,
            PermissionSource permissionChecker,
            InstanceSource connectionFactory,
            InstanceSource deviceCache,
            SchedulerSource scheduler,
            CachedSource mapper,
            InstanceSource stateObservable,
            ClientResourcesProvider resources,
            SettingsSource locationChecker,
            InstanceSource permissionProvider,
            InstanceSource errorChecker) {
        this.contextProvider = context;
        this.adapterStateProvider = scanner;
        this.scannerProvider = observable;
        this.observableProvider = adapterState;
        this.clientFactoryProvider = clientFactory;
        this.permissionCheckerProvider = permissionChecker;
        this.locationProvider = connectionFactory;
        this.deviceCacheProvider = deviceCache;
        this.schedulerProvider = scheduler;
        this.mapperProvider = mapper;
        this.stateProvider = stateObservable;
        this.resourcesProvider = resources;
        this.connectionProvider = locationChecker;
        this.locationCheckerProvider = permissionProvider;
        this.permissionProvider = errorChecker;
    }

    /**
     * Nothing is cached here. Every call resolves the sources again, in this order.
     */
    @Override
    public final Object get() {
        BluetoothContext bluetoothContext = (BluetoothContext) this.contextProvider.get();
        AdapterHolder adapterHolder = (AdapterHolder) this.adapterStateProvider.get();
        BleScanner rxBleScanner = (BleScanner) this.scannerProvider.get();
        BaseObservable persistedConfig = (BaseObservable) this.observableProvider.get();
        Object obj = BluetoothDefaults.instance;
        LocationChecker mainScheduler = (LocationChecker) this.clientFactoryProvider.get();
        InstanceSource permissionSource = this.permissionCheckerProvider;
        // The permission source is wrapped for lazy access rather than read now. A LazyValue is
        // reused as is, and a null source throws NullPointerException.
        LazyValue permissionsChecker = permissionSource instanceof LazyValue
                ? (LazyValue) permissionSource
                : new LazySource(Objects.requireNonNull(permissionSource));
        ConnectionFactory connectionFactory = (ConnectionFactory) this.locationProvider.get();
        DeviceCache errorListenerWrapper = (DeviceCache) this.deviceCacheProvider.get();
        DeviceScheduler scanCallback = (DeviceScheduler) this.schedulerProvider.get();
        Mapper scanSetupBuilder = (Mapper) this.mapperProvider.get();
        StateObservable errorMapper = (StateObservable) this.stateProvider.get();
        ClientResources mutex = (ClientResources) this.resourcesProvider.get();
        SettingsService scanSettingsEmptyService = (SettingsService) this.connectionProvider.get();
        LocationManagerWrapper locationManager = (LocationManagerWrapper) this.locationCheckerProvider.get();
        ContextAccess contextWrapper = (ContextAccess) this.permissionProvider.get();

        // Argument order must match the BleClientImpl constructor, since several arguments share
        // no type check beyond the casts above.
        return new BleClientImpl(adapterHolder, rxBleScanner, persistedConfig, mainScheduler, permissionsChecker, connectionFactory, errorListenerWrapper, scanCallback, scanSetupBuilder, errorMapper, mutex);
    }
}
