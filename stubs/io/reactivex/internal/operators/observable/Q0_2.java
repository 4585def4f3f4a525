// Stand-in for RxJava's filter-then-flatMap operator (obfuscated name).
package io.reactivex.internal.operators.observable;

import connection.Filter;
import connection.Mapping;
import io.reactivex.internal.operators.flowable.FlowableFlatMap;
import reactive.EventSource;
import reactive.EventStream;
import reactive.StreamObserver;

/** The upstream items the filter lets through; flatMap maps each to a source and merges them. */
public final class Q0_2 extends AbstractObservableWithUpstream {
    public final EventStream source;
    public final Filter filter;
    public final int bufferSize;
    public final int kind;

    public Q0_2(EventStream source, Filter filter, int bufferSize, int kind) {
        this.source = source;
        this.filter = filter;
        this.bufferSize = bufferSize;
        this.kind = kind;
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        new ObservableFilter(source, filter, 0).subscribe(observer);
    }

    public EventSource flatMap(Mapping mapping, int maxConcurrency) {
        AbstractObservableWithUpstream sources = new AbstractObservableWithUpstream() {
            @Override
            public void subscribeActual(StreamObserver observer) {
                Q0_2.this.subscribe(new StreamObserver() {
                    public void onSubscribe(Object d) {
                        observer.onSubscribe(d);
                    }

                    public void onNext(Object value) {
                        observer.onNext(mapping.apply(value));
                    }

                    public void onError(Throwable error) {
                        observer.onError(error);
                    }

                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
        return observer -> new FlowableFlatMap(sources, maxConcurrency).subscribe(observer);
    }
}
