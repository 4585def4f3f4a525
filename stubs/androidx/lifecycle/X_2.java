// Stands in for androidx.lifecycle's MutableLiveData (obfuscated X_2).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class X_2 extends Q_2 {
    @Override
    public void setValue(Object value) {
        super.setValue(value);
    }

    /** Sets the value on the main thread. */
    public void postValue(Object value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }
}
