// Stand-in for RxJava's delayed-subscription operator (single subscribed after another source) (obfuscated name).
package io.reactivex.internal.operators.completable;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableFilter;
import reactive.Source;
import reactive.StreamObserver;

/** Delayed subscription: the single is subscribed once the other source emits its first item. */
public final class g_2 implements Source {
    public final int kind;
    public final SingleFromCallable single;
    public final ObservableFilter other;
    /** What a single's operator applies: a value supplier or a consumer. */
    public final Object c;

    public g_2(int kind, SingleFromCallable single, ObservableFilter other) {
        this.kind = kind;
        this.single = single;
        this.other = other;
        this.c = null;
    }

    public g_2(Object c) {
        this.kind = -1;
        this.single = null;
        this.other = null;
        this.c = c;
    }

    @Override
    public void subscribe(StreamObserver observer) {
        other.subscribe(new StreamObserver() {
            boolean started;

            public void onSubscribe(Object d) {
                observer.onSubscribe(d);
            }

            public void onNext(Object value) {
                if (!started) {
                    started = true;
                    single.subscribe(observer);
                }
            }

            public void onError(Throwable error) {
                if (!started) observer.onError(error);
            }

            public void onComplete() {
                if (!started) observer.onComplete();
            }
        });
    }
}
