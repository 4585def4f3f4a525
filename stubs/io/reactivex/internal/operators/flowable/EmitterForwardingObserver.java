// Stand-in for RxJava's emitter-forwarding observer.
package io.reactivex.internal.operators.flowable;

import reactive.StreamObserver;
import support.EmitterObserver;

/** Hands every signal on to the emitter observer. */
public final class EmitterForwardingObserver implements StreamObserver {
    public final EmitterObserver observer;

    public EmitterForwardingObserver(EmitterObserver observer) {
        this.observer = observer;
    }

    public void onSubscribe(Object d) {
        observer.onSubscribe(d);
    }

    public void onNext(Object value) {
        observer.onNext(value);
    }

    public void onError(Throwable error) {
        observer.onError(error);
    }

    public void onComplete() {
        observer.onComplete();
    }
}
