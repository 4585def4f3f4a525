// Stand-in for RxJava's emitter-forwarding observer (obfuscated name).
package io.reactivex.internal.operators.flowable;

import reactive.StreamObserver;
import support.EmitterObserver;

/** Hands every signal on to the emitter observer. */
public final class b_2 implements StreamObserver {
    public final EmitterObserver observer;

    public b_2(EmitterObserver observer) {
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
