// Stand-in for RxJava's Single-to-Observable operator.
package io.reactivex.internal.operators.single;

import reactive.StreamObserver;

/** Single to observable: a success becomes one item followed by the end. */
public final class SingleToObservableObserver implements StreamObserver {
    public final StreamObserver downstream;

    public SingleToObservableObserver(StreamObserver downstream) {
        this.downstream = downstream;
    }

    public void onSubscribe(Object d) {
        downstream.onSubscribe(d);
    }

    public void onNext(Object value) {
        downstream.onNext(value);
        downstream.onComplete();
    }

    public void onError(Throwable error) {
        downstream.onError(error);
    }

    public void onComplete() {
        downstream.onComplete();
    }
}
