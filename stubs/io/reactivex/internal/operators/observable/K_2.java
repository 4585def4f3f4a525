// Stand-in for RxJava's ObservableFromArray disposable state (obfuscated name).
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** fromArray state: d is set when a fused consumer drains the array itself, e once disposed. */
public final class K_2 {
    public final StreamObserver a;
    public final Object[] b;
    public boolean d;
    public volatile boolean e;

    public K_2(StreamObserver downstream, Object[] items) {
        this.a = downstream;
        this.b = items;
    }

    public void dispose() {
        e = true;
    }
}
