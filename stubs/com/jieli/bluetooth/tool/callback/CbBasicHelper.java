// Stand-in for the vendor SDK's CbBasicHelper: a callback list whose events are handed to each callback on its Handler's thread.
package com.jieli.bluetooth.tool.callback;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CbBasicHelper<T> {
    /** One event, handed to each callback in turn. */
    public interface ICallbackHandler<T> {
        void onCallback(T callback);
    }

    private final Handler handler;
    private final List<T> callbacks = new CopyOnWriteArrayList<>();

    public CbBasicHelper() { this(null); }

    public CbBasicHelper(Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public boolean addCallback(T callback) {
        return callback != null && !callbacks.contains(callback) && callbacks.add(callback);
    }

    public boolean removeCallback(T callback) { return callbacks.remove(callback); }

    public void release() { callbacks.clear(); }

    /** Runs at once on the handler's thread, else is posted to it. */
    public void postCbEvent(ICallbackHandler<T> event) {
        if (event == null) return;
        Runnable run = () -> { for (T callback : callbacks) event.onCallback(callback); };
        if (Looper.myLooper() == handler.getLooper()) run.run();
        else handler.post(run);
    }
}
