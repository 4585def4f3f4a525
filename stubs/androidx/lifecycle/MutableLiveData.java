// Stands in for androidx.lifecycle's MutableLiveData: setValue here, postValue on the main thread; version counts the values set.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class MutableLiveData<T> extends LiveData {
    public volatile int version;

    @Override
    public void setValue(Object value) {
        version++;
        super.setValue(value);
    }

    public void postValue(T value) {
        // Every post is delivered here, while androidx delivers only the last of the values posted
        // before its main-thread task runs.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }
}
