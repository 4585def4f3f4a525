// Stands in for androidx.lifecycle's LiveData (obfuscated Q_2): a value and the observers told of it (no lifecycles).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Q_2 {
    private final List<Y_2<Object>> observers = new ArrayList<>();
    private Object value;
    private boolean set;

    public Object getValue() {
        return value;
    }

    /** Stores the value and tells every observer. */
    protected void setValue(Object value) {
        this.value = value;
        set = true;
        for (Y_2<Object> o : new ArrayList<>(observers)) o.a(value);
    }

    /** An observer added after a value was set hears it at once. */
    public void observeForever(Y_2<Object> observer) {
        if (observers.contains(observer)) return;
        observers.add(observer);
        if (set) observer.a(value);
    }

    public void removeObserver(Y_2<Object> observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }
}
