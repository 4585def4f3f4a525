// Stand-in for RxJava's ObservableAmb coordinator (obfuscated name).
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

import java.util.concurrent.atomic.AtomicInteger;

/** Amb coordinator: c holds the 1-based index of the winning source, 0 while none has won. */
public final class b_2 {
    public final StreamObserver a;
    public final c_2[] b;
    public final AtomicInteger c = new AtomicInteger();

    public b_2(StreamObserver downstream, int count) {
        this.a = downstream;
        this.b = new c_2[count];
    }

    public boolean win(int index) {
        int winner = c.get();
        return winner == 0 ? c.compareAndSet(0, index) : winner == index;
    }
}
