// Stands in for androidx.lifecycle's MediatorLiveData.Source (obfuscated V_2): observes a LiveData and hands its values on.
package androidx.lifecycle;

public class V_2 implements Observer<Object> {
    public final LiveData a;
    private final Observer<Object> onChanged;

    public V_2(LiveData source, Observer<Object> onChanged) {
        this.a = source;
        this.onChanged = onChanged;
    }

    @Override
    public void onChanged(Object value) {
        onChanged.onChanged(value);
    }
}
