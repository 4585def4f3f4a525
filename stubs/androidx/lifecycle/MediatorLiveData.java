// Stands in for androidx.lifecycle's MediatorLiveData: a LiveData fed by the sources added to it.
package androidx.lifecycle;

import java.util.HashMap;

public class MediatorLiveData extends MutableLiveData<Object> {
    /** The sources by LiveData; d(key) removes one and gives its entry back. */
    public static final class Sources extends HashMap<LiveData, V_2> {
        public V_2 d(Object key) {
            return remove(key);
        }
    }

    public final Sources a = new Sources();

    public void addSource(LiveData source, Observer<Object> onChanged) {
        // A repeated source returns silently here, even with a different observer, which androidx
        // rejects with an IllegalArgumentException.
        if (a.containsKey(source)) return;
        V_2 entry = new V_2(source, onChanged);
        a.put(source, entry);
        source.observeForever(entry);
    }
}
