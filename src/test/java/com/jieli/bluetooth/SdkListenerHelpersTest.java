/*
 * Checks that each listener helper and callback manager passes every event to its registered
 * listeners in order, with the same arguments, on the expected thread, and stops once the listener
 * is removed. A dynamic proxy records each call into heard and threads. value makes a distinct
 * argument for each parameter, and fansOut drives one helper through every method of its listener
 * interface by reflection. The second test calls DeviceValueCallback and ScanMessageCallback
 * directly to check which listener method each type number selects. heard, threads and next are
 * shared by all calls in a test, so their order matters.
 */
package com.jieli.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import com.jieli.bluetooth.impl.callback.OnBrEdrListenerHelper;
import com.jieli.bluetooth.impl.callback.OnBtDevicePairListenerHelper;
import com.jieli.bluetooth.impl.callback.OnBtDiscoveryListenerHelper;
import com.jieli.bluetooth.impl.callback.OnBtSppListenerHelper;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth.tool.callback.TwsEventListenerHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;
import com.jieli.bluetooth_connect.tool.BrEdrEventCbManager;
import com.jieli.bluetooth_connect.tool.BtDiscoveryCbManager;
import com.jieli.bluetooth_connect.tool.BtPairEventCbManager;
import com.jieli.bluetooth_connect.tool.DeviceValueCallback;
import com.jieli.bluetooth_connect.tool.ScanMessageCallback;
import com.jieli.filebrowse.callback.LrcReadObserverCbManager;
import com.jieli.filebrowse.interfaces.lrc.LrcReadObserver;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each listener helper hands every event it is given to its registered listeners, with the same arguments. */
@RunWith(RobolectricTestRunner.class)
public class SdkListenerHelpersTest {
    /**
     * One device instance serves as every BluetoothDevice argument, so the values sent and heard
     * can be compared by equality.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("10:20:30:40:50:09");
    /**
     * One entry per recorded listener call, holding the method name and its argument array, in
     * arrival order.
     */
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * The thread each recorded call ran on, kept at the same index as its entry in heard.
     */
    private final List<Thread> threads = new ArrayList<>();
    /**
     * Counter shared by every generated value, so no two arguments in a test are equal by chance.
     */
    private int next = 1;

    /**
     * Returns a proxy that implements all the given interfaces and records each interface call
     * instead of acting on it.
     */
    private Object recorder(Class<?>... types) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, m, args) -> {
            // equals is answered by identity and the other Object methods by the identity hash,
            // without recording, so a helper can store, compare and remove the listener without
            // adding entries to heard.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            // A call with no arguments arrives with null args; storing an empty array makes it
            // match the empty array fansOut records as sent.
            heard.add(new Object[] {m.getName(), args == null ? new Object[0] : args});
            threads.add(Thread.currentThread());
            return null;
        });
    }

    /**
     * Makes an argument of the given type from next. Starting at next = 1, an int parameter gets
     * 1, then a float gets 2.5f, then a boolean gets 3 % 2 == 0, which is false.
     */
    private Object value(Class<?> type) {
        if (type == BluetoothDevice.class) return device;
        if (type == int.class) return next++;
        if (type == long.class) return (long) next++;
        if (type == float.class) return next++ + 0.5f;
        if (type == boolean.class) return next++ % 2 == 0;
        if (type == String.class) return "v" + next++;
        if (type == byte[].class) return new byte[] {(byte) next++};
        if (type == UUID.class) return new UUID(0, next++);
        if (type == ParcelUuid[].class) return new ParcelUuid[] {new ParcelUuid(new UUID(1, next++))};
        if (type == List.class) return List.of(next++);
        // Other types use their public no-argument constructor, or null when there is none or it
        // throws.
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Calls each listener method on the helper and checks the listener heard it; then unregisters it. */
    private void fansOut(Object helper, Class<?> type, String add, String remove, Looper looper) throws Exception {
        Object listener = recorder(type);
        Method adder = null, remover = null;
        for (Method m : helper.getClass().getMethods()) {
            // The add and remove methods are looked up by name among one-parameter public methods.
            // If none matches, the variable stays null and the invoke below fails the test.
            if (m.getName().equals(add) && m.getParameterCount() == 1) adder = m;
            if (m.getName().equals(remove) && m.getParameterCount() == 1) remover = m;
        }
        adder.invoke(helper, listener);
        List<Object[]> sent = new ArrayList<>();
        for (Method m : type.getMethods()) {
            Object[] args = new Object[m.getParameterCount()];
            for (int i = 0; i < args.length; i++) args[i] = value(m.getParameterTypes()[i]);
            // The helper must expose a public method with the same name and parameter types as
            // each listener method. That method is called with the generated arguments, and the
            // same array is kept in sent as the expected delivery.
            helper.getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(helper, args);
            sent.add(new Object[] {m.getName(), args});
        }
        // Runs everything queued on the delivery looper, so posted events reach the listener
        // before the counts are compared.
        shadowOf(looper).idle();
        // The interface's simple name is the failure message, which shows which helper dropped or
        // duplicated an event.
        assertEquals(type.getSimpleName(), sent.size(), heard.size());
        for (int i = 0; i < sent.size(); i++) {
            assertEquals(sent.get(i)[0], heard.get(i)[0]);
            assertArrayEquals((String) sent.get(i)[0], (Object[]) sent.get(i)[1], (Object[]) heard.get(i)[1]);
            // Each event must arrive on the looper's own thread: the main thread for helpers built
            // without a Handler, and the HandlerThread for those given one.
            assertSame(looper.getThread(), threads.get(i));
        }
        remover.invoke(helper, listener);
        // Both records are cleared so the check after removal sees only calls made from here on.
        heard.clear();
        threads.clear();
        Method first = type.getMethods()[0];
        Object[] args = new Object[first.getParameterCount()];
        for (int i = 0; i < args.length; i++) args[i] = value(first.getParameterTypes()[i]);
        helper.getClass().getMethod(first.getName(), first.getParameterTypes()).invoke(helper, args);
        shadowOf(looper).idle();
        // Nothing may be heard once the listener is removed, even after the looper is drained.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void everyHelperHandsEachEventToItsListenersOnItsThread() throws Exception {
        // Helpers built without a Handler are expected to deliver on the main looper, and those
        // given a Handler on that handler's thread.
        Looper main = Looper.getMainLooper();
        HandlerThread thread = new HandlerThread("callbacks");
        // The thread must be started before getLooper is called, or the Handler has no looper to
        // post to.
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        fansOut(new OnBtDevicePairListenerHelper(), OnBtDevicePairListener.class, "addListener", "removeListener", main);
        fansOut(new OnBtDiscoveryListenerHelper(), OnBtDiscoveryListener.class, "addListener", "removeListener", main);
        fansOut(new OnBrEdrListenerHelper(), OnBrEdrListener.class, "addListener", "removeListener", main);
        fansOut(new OnBtSppListenerHelper(), OnBtSppListener.class, "addListener", "removeListener", main);
        fansOut(new TwsEventListenerHelper(handler), ITwsEventListener.class, "addCallback", "removeCallback", thread.getLooper());
        fansOut(new BtManagerCallbackHelper(handler), IBluetoothEventListener.class, "addCallback", "removeCallback", thread.getLooper());
        fansOut(new RcspEventListenerManager(handler), IRcspEventListener.class, "addCallback", "removeCallback", thread.getLooper());
        fansOut(new LrcReadObserverCbManager(handler), LrcReadObserver.class, "addCallback", "removeCallback", thread.getLooper());
        fansOut(new BluetoothEventCbManager(), IBluetoothEventCallback.class, "addListener", "removeListener", main);
        fansOut(new BrEdrEventCbManager(), com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener.class, "addListener", "removeListener", main);
        fansOut(new BtDiscoveryCbManager(), com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener.class, "addListener", "removeListener", main);
        fansOut(new BtPairEventCbManager(), com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener.class, "addListener", "removeListener", main);
        // Quitting stops the background looper so the thread does not outlive the test.
        thread.quit();
    }

    @Test
    public void valueAndScanMessageCallbacksPickTheirListenerMethodByType() {
        // One proxy implements all four connect-library listener interfaces, so whichever
        // interface a callback casts to, the call is recorded.
        Object listener = recorder(IBluetoothEventCallback.class, com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener.class,
                com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener.class,
                com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener.class);
        // Entry i is the method that type i is expected to call. Types 0 and 6 both name
        // onA2dpStatus, and types 8 and 9 both name onBtDeviceBond, so these pairs are told apart
        // only by their position in heard.
        String[] byValue = {"onA2dpStatus", "onBleConnection", "onBondStatus", "onSppStatus", "onBtDeviceConnectStatus",
                "onBrEdrConnection", "onA2dpStatus", "onHfpStatus", "onBtDeviceBond", "onBtDeviceBond"};
        // Type t carries the value 40 + t, so the second argument shows which callback produced
        // each entry. For example, type 3 must call onSppStatus(device, 43).
        for (int type = 0; type < byValue.length; type++) new DeviceValueCallback(device, 40 + type, type).onCallback(listener);
        String[] byMessage = {"onDiscovery", "onShowDialog", "onDiscoveryDevice", "onShowProductDialog", "onShowProductDialog"};
        com.jieli.bluetooth_connect.bean.ble.BleScanMessage message = new com.jieli.bluetooth_connect.bean.ble.BleScanMessage();
        // Every scan callback shares one message instance, so the equality check below needs that
        // same object.
        for (int type = 0; type < byMessage.length; type++) new ScanMessageCallback(device, message, type).onCallback(listener);
        // The callbacks are invoked directly with no looper, so heard lists the value calls first
        // and then the scan-message calls, in call order.
        for (int i = 0; i < byValue.length; i++) {
            assertEquals(byValue[i], heard.get(i)[0]);
            assertArrayEquals(new Object[] {device, 40 + i}, (Object[]) heard.get(i)[1]);
        }
        for (int i = 0; i < byMessage.length; i++) {
            assertEquals(byMessage[i], heard.get(byValue.length + i)[0]);
            assertArrayEquals(new Object[] {device, message}, (Object[]) heard.get(byValue.length + i)[1]);
        }
    }
}
