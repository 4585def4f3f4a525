/*
 * Serves two separate roles through the same six fields. Built with a device, two UUIDs, data, a
 * status and a route code, it forwards a BLE write result to one listener in onCallback, casting
 * the stored Objects back to their Bluetooth types. Built from a surface source, a surface edge, a
 * format and two output requests, it sets the route code to 4 and works as an AsyncFunction whose
 * apply links a given Surface to a new output. Each method casts the fields to the types stored by
 * one constructor, so an instance fits only the method that matches how it was built.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.SurfaceClosedException;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;

import java.util.UUID;

import checks.Conditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import session.ConsumerUnlinkTask;
import session.SurfaceEdge;
import session.SurfaceOutputImpl;
import session.SurfaceOutputRequest;
import session.SurfaceSource;

/**
 * 设备回调事件实现类
 */
public final class DeviceUuidDataCallbackDispatcher
        implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl, AsyncFunction {

    /**
     * Set to 4 by the surface constructor; read only by onCallback.
     */
    public final int callbackType;
    /**
     * Holds either a BluetoothDevice or, from the surface constructor, the SurfaceSource.
     */
    public final Object device;
    /**
     * Holds either the service UUID or the SurfaceEdge that apply links.
     */
    public final Object serviceUuid;
    /**
     * Holds either the characteristic UUID or the first SurfaceOutputRequest.
     */
    public final Object characteristicUuid;
    /**
     * The write status on the Bluetooth path; the format handed to SurfaceOutputImpl on the
     * surface path.
     */
    public final int intValue;
    /**
     * Holds either the written byte array or the second SurfaceOutputRequest.
     */
    public final Object value;

    /**
     * Stores the surface arguments in the Bluetooth-named fields: source in device, linkedSurface
     * in serviceUuid, request in characteristicUuid and secondRequest in value.
     */
    public DeviceUuidDataCallbackDispatcher(SurfaceSource source, SurfaceEdge linkedSurface, int format, SurfaceOutputRequest request, SurfaceOutputRequest secondRequest) {
        this.callbackType = 4;
        this.device = source;
        this.serviceUuid = linkedSurface;
        this.intValue = format;
        this.characteristicUuid = request;
        this.value = secondRequest;
    }

    /**
     * The status comes before the route code here, while the listeners receive the value before
     * the status.
     */
    public DeviceUuidDataCallbackDispatcher(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value, int status, int callbackType) {
        this.callbackType = callbackType;
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
        this.intValue = status;
    }

    @Override
    public final void onCallback(Object callback) {

        // Every route casts device, the UUIDs and value back to BluetoothDevice, UUID and byte[].
        // A non-null listener of the wrong type for the route throws ClassCastException.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyBleWriteStatus((BluetoothDevice) this.device, (UUID) this.serviceUuid, (UUID) this.characteristicUuid, (byte[]) this.value, this.intValue, (OnBtBleListener) callback);
                break;

            case 1:
                BluetoothCallbackManager.notifyBleWriteStatus((BluetoothDevice) this.device, (UUID) this.serviceUuid, (UUID) this.characteristicUuid, (byte[]) this.value, this.intValue, (IBluetoothCallback) callback);
                break;

            case 2:
                BleEventCbManager.notifyBleWriteStatus((BluetoothDevice) this.device, (UUID) this.serviceUuid, (UUID) this.characteristicUuid, (byte[]) this.value, this.intValue, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // Codes 3 and up, and negative codes, call onBleWriteStatus on the listener directly.
            default:
                ((IBluetoothEventCallback) callback).onBleWriteStatus((BluetoothDevice) this.device, (UUID) this.serviceUuid, (UUID) this.characteristicUuid, (byte[]) this.value, this.intValue);
                break;
        }
    }

    // Links the surface to a new output and completes with it; fails if the surface is already closed.
    @Override
    public ListenableFuture apply(Object o) {
        // Reads back the fields set by the surface constructor. The input must be a Surface.
        SurfaceSource source = (SurfaceSource) this.device;
        SurfaceEdge linkedSurface = (SurfaceEdge) this.serviceUuid;
        SurfaceOutputRequest request = (SurfaceOutputRequest) this.characteristicUuid;
        SurfaceOutputRequest secondRequest = (SurfaceOutputRequest) this.value;
        Surface surface = (Surface) o;

        // Calling getClass throws NullPointerException for a null input, before the edge or any
        // output is touched.
        surface.getClass();
        // If the edge is already closed, the returned future fails with that exception, and no
        // output or close listener is created.
        try {
            linkedSurface.checkNotClosed();
        } catch (SurfaceClosedException e) {
            return Futures.immediateFailedFuture(e);
        }
        // The new output takes its resolution from the source's stream spec, together with the
        // stored format and both requests.
        Size resolution = source.streamSpec.resolution;
        SurfaceOutputImpl updatableSurface = new SurfaceOutputImpl(surface, this.intValue, resolution, request, secondRequest);
        // The unlink task is registered on the output's close future before the output is attached
        // to the edge.
        updatableSurface.closeFuture.addListener(new ConsumerUnlinkTask(linkedSurface, 1), org.slf4j.helpers.k_2.m());
        // The edge must not have a consumer yet. This check runs only after the close listener has
        // been registered; when it passes, the same output is stored on the edge and returned in
        // an already-completed future.
        Conditions.check(linkedSurface.consumer == null, "Consumer can only be linked once.");
        linkedSurface.consumer = updatableSurface;
        return Futures.immediateFuture(updatableSurface);
    }
}
