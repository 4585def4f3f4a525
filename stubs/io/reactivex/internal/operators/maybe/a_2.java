// Stand-in for RxJava's Maybe.just (obfuscated name).
package io.reactivex.internal.operators.maybe;

import reactive.MaybeStream;
import reactive.StreamObserver;

/** Maybe of one value: onNext is its success. */
public final class a_2 implements MaybeStream {
    public final Object value;

    public a_2(Object value) {
        this.value = value;
    }

    @Override
    public void subscribe(StreamObserver observer) {
        observer.onSubscribe(this);
        observer.onNext(value);
    }
}
