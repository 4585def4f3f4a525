// Stand-in for RxJava's flatMap/merge operator.
package io.reactivex.internal.operators.flowable;

import reactive.BufferedStream;
import reactive.StreamObserver;
import reactive.StreamSource;

import java.util.concurrent.atomic.AtomicInteger;

/** Merge: subscribes to every source the upstream emits; ends when all have ended, or at the first error. */
public final class FlowableFlatMap extends BufferedStream {
    public final StreamSource sources;
    /**
     * This value is stored but never read in this stub, so every inner source is subscribed at
     * once. RxJava's FlowableFlatMap caps concurrent inner subscriptions at maxConcurrency and
     * honours downstream requests.
     */
    public final int prefetch;

    public FlowableFlatMap(StreamSource sources, int prefetch) {
        this.sources = sources;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribeActual(StreamObserver downstream) {
        AtomicInteger active = new AtomicInteger(1);
        boolean[] done = {false};
        class Inner implements StreamObserver {
            public void onSubscribe(Object d) {
            }

            public void onNext(Object value) {
                synchronized (done) {
                    if (!done[0]) downstream.onNext(value);
                }
            }

            public void onError(Throwable error) {
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                downstream.onError(error);
            }

            public void onComplete() {
                if (active.decrementAndGet() != 0) return;
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                downstream.onComplete();
            }
        }
        downstream.onSubscribe(this);
        sources.subscribe(new Inner() {
            @Override
            public void onNext(Object source) {
                active.incrementAndGet();
                ((StreamSource) source).subscribe(new Inner());
            }
        });
    }
}
