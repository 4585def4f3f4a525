// Stand-in for RxJava's ObservableJust.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** Just: emits its one value, then completes. ObservableJust.FACTORY makes new ones. */
public final class ObservableJust extends AbstractObservableWithUpstream {
    public static final ObservableJust FACTORY = new ObservableJust(null);

    public final Object value;

    ObservableJust(Object value) {
        this.value = value;
    }

    public AbstractObservableWithUpstream just(Object value) {
        checks.NullChecks.requireNonNull(value, "item is null");
        return new ObservableJust(value);
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        observer.onSubscribe(this);
        observer.onNext(value);
        observer.onComplete();
    }
}
