// Stand-in for RxJava's fromArray of sources.
package io.reactivex.internal.operators.flowable;

import reactive.BufferedStream;
import reactive.Source;
import reactive.StreamObserver;

/** fromArray of sources: emits each, then completes. */
public final class FlowableFromArray extends BufferedStream {
    public final Source[] sources;
    public final int kind;

    public FlowableFromArray(Source[] sources, int kind) {
        this.sources = sources;
        this.kind = kind;
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        // Every source is emitted at once in this stub, ignoring demand, unlike RxJava's
        // FlowableFromArray, which emits only as many as have been requested.
        observer.onSubscribe(this);
        for (Source source : sources) {
            observer.onNext(source);
        }
        observer.onComplete();
    }
}
