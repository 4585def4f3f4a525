// Stand-in for RxJava's SingleCreate emitter (obfuscated name).
package io.reactivex.internal.operators.single;

import reactive.StreamObserver;

/** Single emitter: the first of onSuccess and onError reaches the observer, later ones are dropped. */
public final class c_2 {
    public final StreamObserver downstream;
    public volatile Object disposable;
    boolean done;

    public c_2(StreamObserver downstream) {
        this.downstream = downstream;
    }

    public synchronized void onSuccess(Object value) {
        if (!done) {
            done = true;
            downstream.onNext(value);
        }
    }

    public synchronized void onError(Throwable error) {
        if (!done) {
            done = true;
            downstream.onError(error);
        }
    }
}
