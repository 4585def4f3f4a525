// Stand-in for RxJava's completable-to-observable operator.
package io.reactivex.internal.operators.completable;

import reactive.StreamObserver;

/** Turns a completable into an observable: no items, only the end. */
public final class CompletableToObservableObserver implements StreamObserver {
    public final StreamObserver downstream;

    public CompletableToObservableObserver(StreamObserver downstream) {
        this.downstream = downstream;
    }

    public void onSubscribe(Object d) {
        downstream.onSubscribe(d);
    }

    public void onNext(Object value) {
    }

    public void onError(Throwable error) {
        downstream.onError(error);
    }

    public void onComplete() {
        downstream.onComplete();
    }
}
