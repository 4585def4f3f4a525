/*
 * Holds a profile-service event for OnBrEdrListener listeners and also serves as a
 * CallbackToFutureAdapter resolver around a TorchController. Listener delivery goes through
 * onCallback, where eventType picks this package's or the bluetooth_connect OnBrEdrListener. The
 * resolver path goes through attachCompleter, which gives the completer to a task run on the
 * controller's executor.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothProfile;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth_connect.tool.BrEdrEventCbManager;

import camera.TorchController;

/**
 * 服务回调事件
 *
 */
public final class ProfileCallbackEvent implements BaseCbManager.CallbackImpl, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl, CallbackToFutureAdapter.Resolver {
    public final int eventType;
    public final boolean enabled;
    public final int value;
    // BluetoothProfile for the listener events, TorchController for type 2
    public final Object profile;

    public ProfileCallbackEvent(boolean enabled, int value, BluetoothProfile profile, int type) {
        this.eventType = type;
        this.enabled = enabled;
        this.value = value;
        this.profile = profile;
    }

    /**
     * Fixes eventType at 2 and keeps the controller in profile, so attachCompleter can cast it
     * back.
     */
    public ProfileCallbackEvent(TorchController torchController, int value, boolean enabled) {
        this.eventType = 2;
        this.profile = torchController;
        this.value = value;
        this.enabled = enabled;
    }

    @Override
    public final void onCallback(Object listener) {
        switch (eventType) {
            case 0:
                OnBrEdrListenerHelper.notifyEdrService(this.enabled, this.value, (BluetoothProfile) this.profile, (OnBrEdrListener) listener);
                break;
            // Every type other than 0 is delivered to the bluetooth_connect OnBrEdrListener.
            default:
                ((com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener) listener).onEdrService(this.enabled, this.value, (BluetoothProfile) this.profile);
                break;
        }
    }

    /**
     * Needs an instance built with the TorchController constructor. The future is completed by the
     * submitted task, not here. The returned string only labels the future, for example
     * "enableTorch: true".
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        TorchController torchController = (TorchController) this.profile;
        torchController.executor.execute(new tasks.TaskRunnable(torchController, completer, this.value, 11));
        return "enableTorch: " + this.enabled;
    }
}
