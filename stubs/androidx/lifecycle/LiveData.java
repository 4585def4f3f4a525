// Stands in for androidx.lifecycle's LiveData: a value and the observers told of it (no lifecycles).
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LiveData {
    private final List<Observer<Object>> observers = new ArrayList<>();
    private Object value;
    private boolean set;

    public Object getValue() {
        return value;
    }

    /** Stores the value and tells every observer. */
    protected void setValue(Object value) {
        this.value = value;
        set = true;
        for (Observer<Object> o : new ArrayList<>(observers)) o.onChanged(value);
    }

    /** An observer added after a value was set hears it at once. */
    public void observeForever(Observer<Object> observer) {
        if (observers.contains(observer)) return;
        observers.add(observer);
        if (set) observer.onChanged(value);
    }

    public void removeObserver(Observer<Object> observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }
}
