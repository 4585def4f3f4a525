// Stands in for androidx.lifecycle's MediatorLiveData.Source (obfuscated V_2): observes a LiveData and hands its values on.
package androidx.lifecycle;

public class V_2 implements Y_2<Object> {
    public final Q_2 a;
    private final Y_2<Object> onChanged;

    public V_2(Q_2 source, Y_2<Object> onChanged) {
        this.a = source;
        this.onChanged = onChanged;
    }

    @Override
    public void a(Object value) {
        onChanged.a(value);
    }
}
