// Stand-in for RxJava's ObservableFilter.
package io.reactivex.internal.operators.observable;

import functions.Mapper;
import reactive.StreamObserver;
import reactive.StreamSource;

/** Filter: passes on the items for which the predicate answers true. */
public final class ObservableFilter extends AbstractObservableWithUpstream {
    public final StreamSource source;
    public final Mapper predicate;
    public final int kind;

    public ObservableFilter(StreamSource source, Mapper predicate, int kind) {
        this.source = source;
        this.predicate = predicate;
        this.kind = kind;
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        source.subscribe(new StreamObserver() {
            public void onSubscribe(Object d) {
                observer.onSubscribe(d);
            }

            public void onNext(Object value) {
                boolean pass;
                try {
                    pass = Boolean.TRUE.equals(predicate.apply(value));
                } catch (Throwable error) {
                    // The upstream is not disposed after a predicate failure in this stub, unlike
                    // RxJava's filter, which disposes the upstream before signalling the error.
                    observer.onError(error);
                    return;
                }
                if (pass) observer.onNext(value);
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
