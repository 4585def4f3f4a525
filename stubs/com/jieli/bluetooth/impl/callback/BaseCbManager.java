// Stand-in for the vendor SDK's BaseCbManager (bluetooth.impl.callback): a listener list whose events are handed to each listener on the main thread.
package com.jieli.bluetooth.impl.callback;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseCbManager<T> {
    /** One event, handed to each listener in turn. */
    public interface CallbackImpl {
        void onCallback(Object listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public boolean addListener(T listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean removeListener(T listener) { return listeners.remove(listener); }

    public void release() { listeners.clear(); }

    /** Runs at once on the main thread, else is posted to it. */
    public void callbackEvent(CallbackImpl event) {
        if (event == null) return;
        Runnable run = () -> { for (T listener : listeners) event.onCallback(listener); };
        if (Looper.myLooper() == handler.getLooper()) run.run();
        else handler.post(run);
    }
}
