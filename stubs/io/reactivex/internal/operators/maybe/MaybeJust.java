// Stand-in for RxJava's Maybe.just.
package io.reactivex.internal.operators.maybe;

import reactive.MaybeStream;
import reactive.StreamObserver;

/** Maybe of one value: onNext is its success. */
public final class MaybeJust implements MaybeStream {
    public final Object value;

    public MaybeJust(Object value) {
        this.value = value;
    }

    @Override
    public void subscribe(StreamObserver observer) {
        observer.onSubscribe(this);
        observer.onNext(value);
    }
}
