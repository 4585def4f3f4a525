/*
 * Feeds Bluetooth adapter states into a stream emitter. With initial set, subscribe first emits
 * the adapter's current state. It then registers a receiver that emits the state carried by each
 * state-change broadcast.
 */
package sources;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.internal.operators.observable.i_2;
import reactive.StreamOnSubscribe;

/**
 * Emits the Bluetooth adapter state of every ACTION_STATE_CHANGED broadcast while subscribed; with
 * initial set, the current state first.
 */
public final class ContextOnSubscribe implements StreamOnSubscribe {
    public final Context context;
    public final int kind;
    public final boolean initial;

    public ContextOnSubscribe(Context context, int kind, boolean initial) {
        this.context = context;
        this.kind = kind;
        this.initial = initial;
    }

    @Override
    public void subscribe(i_2 emitter) {
        if (initial) {
            // A device without an adapter emits BluetoothAdapter.ERROR instead of a state.
            BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            emitter.onNext(adapter == null ? BluetoothAdapter.ERROR : adapter.getState());
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // After disposal the receiver stays registered until the next broadcast arrives.
                // It then unregisters itself without emitting.
                if (emitter.isDisposed()) {
                    c.unregisterReceiver(this);
                } else {
                    // A broadcast lacking EXTRA_STATE emits ERROR.
                    emitter.onNext(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
