// Stand-in for RxJava's ObservableAmb coordinator.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

import java.util.concurrent.atomic.AtomicInteger;

/** Amb coordinator: winner holds the 1-based index of the winning source, 0 while none has won. */
public final class AmbCoordinator {
    public final StreamObserver downstream;
    public final AmbInnerObserver[] observers;
    public final AtomicInteger winner = new AtomicInteger();

    public AmbCoordinator(StreamObserver downstream, int count) {
        this.downstream = downstream;
        this.observers = new AmbInnerObserver[count];
    }

    public boolean win(int index) {
        int current = winner.get();
        // Losing sources stay subscribed in this stub, unlike RxJava's Amb coordinator, which
        // disposes the other inner observers as soon as one wins.
        return current == 0 ? winner.compareAndSet(0, index) : current == index;
    }
}
