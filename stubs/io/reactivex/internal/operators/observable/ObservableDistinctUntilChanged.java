// Stand-in for RxJava's ObservableDistinctUntilChanged.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;
import reactive.StreamSource;

import java.util.Objects;

/** Kind 0: passes an item on only when it differs from the one before (distinctUntilChanged). */
public final class ObservableDistinctUntilChanged extends AbstractObservableWithUpstream {
    public final StreamSource source;
    public final int kind;

    public ObservableDistinctUntilChanged(StreamSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        source.subscribe(new StreamObserver() {
            boolean seen;
            Object last;

            public void onSubscribe(Object d) {
                observer.onSubscribe(d);
            }

            // Items are compared with Objects.equals; RxJava's own class also accepts a key
            // selector and comparer, which this stub lacks.
            public void onNext(Object value) {
                if (!seen || !Objects.equals(last, value)) {
                    seen = true;
                    last = value;
                    observer.onNext(value);
                }
            }

            public void onError(Throwable error) {
                observer.onError(error);
            }

            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
