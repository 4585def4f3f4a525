// Stand-in for RxJava's ObservableAmb inner observer.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** Amb inner observer: the first source to signal wins, the others are ignored. */
public final class AmbInnerObserver implements StreamObserver {
    public final AmbCoordinator parent;
    public final int index;
    public final StreamObserver downstream;
    boolean won;

    public AmbInnerObserver(AmbCoordinator parent, int index, StreamObserver downstream) {
        this.parent = parent;
        this.index = index;
        this.downstream = downstream;
    }

    boolean wins() {
        return won || (won = parent.win(index));
    }

    /**
     * The disposable is dropped in this stub, unlike RxJava's Amb inner observer, which stores it
     * so this source can be disposed.
     */
    public void onSubscribe(Object d) {
    }

    public void onNext(Object value) {
        if (wins()) downstream.onNext(value);
    }

    public void onError(Throwable error) {
        if (wins()) downstream.onError(error);
    }

    public void onComplete() {
        if (wins()) downstream.onComplete();
    }
}
