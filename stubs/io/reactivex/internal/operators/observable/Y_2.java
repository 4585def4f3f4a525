// Stand-in for RxJava's ObservableJust (obfuscated name).
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** Just: emits its one value, then completes. Y_2.a makes new ones. */
public final class Y_2 extends a_2 {
    public static final Y_2 a = new Y_2(null);

    public final Object value;

    Y_2(Object value) {
        this.value = value;
    }

    public a_2 n(Object value) {
        checks.NullChecks.requireNonNull(value, "item is null");
        return new Y_2(value);
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        observer.onSubscribe(this);
        observer.onNext(value);
        observer.onComplete();
    }
}
