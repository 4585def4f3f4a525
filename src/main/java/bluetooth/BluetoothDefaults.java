package bluetooth;

public final class BluetoothDefaults {
    public static final BluetoothDefaults instance = new BluetoothDefaults();
}
