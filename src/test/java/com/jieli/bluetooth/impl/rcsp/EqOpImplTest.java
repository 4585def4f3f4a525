/*
 * Drives EqOpImpl against a connected StandInEarbud through a fresh JL_BluetoothManager for each
 * test. It checks that hearing-assist settings are read back as changed and that stopping the
 * fitting clears them. It also checks that fixed-length parameters are stored by id and sent to
 * event listeners only when queried. Every result and error goes into heard in arrival order, and
 * the main looper is drained before anything is read.
 */
package com.jieli.bluetooth.impl.rcsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam;
import com.jieli.bluetooth.bean.device.eq.ReverberationParam;
import com.jieli.bluetooth.bean.device.hearing.HearingAssistInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequenciesInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingFrequencyInfo;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.impl.StandInEarbud;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EqOpImpl's hearing-assist and fixed-length data calls, as the plugin makes the operator, on a connected stand-in earbud. */
@RunWith(RobolectricTestRunner.class)
public class EqOpImplTest {
    /**
     * The address must match the one StandInEarbud.find looks up, so the test reaches the same
     * earbud state the operator changed.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("10:20:30:40:50:01");
    private final List<Object> heard = new ArrayList<>();
    /**
     * Success messages and errors go into the same list, so a failed step shows up as a BaseError
     * at its position instead of a missing entry.
     */
    @SuppressWarnings("rawtypes")
    private final OnRcspActionCallback results = new OnRcspActionCallback() {
        @Override public void onSuccess(BluetoothDevice d, Object message) { heard.add(message); }
        @Override public void onError(BluetoothDevice d, BaseError error) { heard.add(error); }
    };
    private JL_BluetoothManager manager;
    private EqOpImpl eq;

    @Before
    public void connect() {
        JL_BluetoothManager.getInstance(RuntimeEnvironment.getApplication(), null).destroy();
        StandInEarbud.reset();
        manager = JL_BluetoothManager.getInstance(RuntimeEnvironment.getApplication(), null);
        manager.connect(device);
        // Draining the main looper completes the connection before EqOpImpl is built and any
        // command is sent.
        shadowOf(Looper.getMainLooper()).idle();
        eq = new EqOpImpl(manager);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hearingAssistSetsAndStopAreReadBack() {
        StandInEarbud bud = StandInEarbud.find(device.getAddress());
        // Six frequencies are set with both channel switches on, which later reads back as
        // channels = 6.
        eq.setHearingAssistFrequencies(device, new HearingFrequenciesInfo().setFrequencies(new int[]{300, 600, 1200, 2400, 4800, 9600})
                .setLeftChannelSwitch(true).setRightChannelSwitch(true), results);
        // Only index 2 changes, from 1200 to 1500, which is why the read-back array has 1500 in
        // third place.
        eq.setHearingAssistFrequency(device, new HearingFrequencyInfo().setChannel(2).setFrequency(1500).setLeftChannelSwitch(true), results);
        eq.getHearingAssistInfo(device, results);
        eq.stopHearingAssistFitting(device, results);
        eq.getHearingAssistInfo(device, results);
        // All five requests are queued first and answered together here, so heard holds results 0
        // to 4 in request order: set, set, get, stop, get.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, true), heard.subList(0, 2));
        HearingAssistInfo info = (HearingAssistInfo) heard.get(2);
        assertEquals(1, info.version);
        assertEquals(6, info.channels);
        assertArrayEquals(new int[]{300, 600, 1500, 2400, 4800, 9600}, info.frequencies);
        assertEquals(true, heard.get(3));
        // After stopping, the first frequency reads back as 0 while the others keep their values,
        // and both channel switches on the earbud are off.
        assertArrayEquals(new int[]{0, 600, 1500, 2400, 4800, 9600}, ((HearingAssistInfo) heard.get(4)).frequencies);
        assertFalse(bud.hearingLeft || bud.hearingRight);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fixedLengthDataIsKeptByIdAndPushedOnQuery() {
        List<byte[]> pushed = new ArrayList<>();
        // Reverberation and dynamic-limiter pushes are captured as raw bytes, so they can be
        // compared with the data that was set.
        manager.registerOnRcspEventListener(new OnRcspEventListener() {
            @Override public void onReverberation(BluetoothDevice d, ReverberationParam param) { pushed.add(param.toData()); }
            @Override public void onDynamicLimiter(BluetoothDevice d, DynamicLimiterParam param) { pushed.add(param.toData()); }
        });
        eq.setReverberationParameter(device, new ReverberationParam(new byte[]{1, 2, 3}), results);
        eq.setDynamicLimiterParameter(device, new DynamicLimiterParam(new byte[]{4, 5}), results);
        eq.setExpandDataInfo(device, 7, new byte[]{9}, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the parameters pushes nothing to the listener; the data is only stored on the
        // earbud.
        assertTrue(pushed.isEmpty());
        eq.getExpandDataInfo(device, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Four successes: the three sets and the query.
        assertEquals(List.of(true, true, true, true), heard);
        // The query pushes the stored reverberation data first and the limiter data second, with
        // bytes unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, pushed.get(0));
        assertArrayEquals(new byte[]{4, 5}, pushed.get(1));
        // Expand data is kept on the earbud under the id passed to setExpandDataInfo, here 7.
        assertArrayEquals(new byte[]{9}, StandInEarbud.find(device.getAddress()).fixedData.get(7));
    }
}
