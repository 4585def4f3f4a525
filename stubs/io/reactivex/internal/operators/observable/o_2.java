// Stand-in for RxJava's ObservableDelay (obfuscated name).
package io.reactivex.internal.operators.observable;

import io.reactivex.internal.schedulers.C_2;
import reactive.StreamObserver;
import reactive.StreamSource;

import java.util.concurrent.TimeUnit;

/** Delay: each item and the completion reach the observer on the scheduler after the delay; errors at once. */
public final class o_2 extends AbstractObservableWithUpstream {
    public final StreamSource source;
    public final long delay;
    public final TimeUnit unit;
    public final C_2 scheduler;

    public o_2(StreamSource source, long delay, TimeUnit unit, C_2 scheduler) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        source.subscribe(new StreamObserver() {
            // Downstream gets the upstream's disposable, so disposing leaves already scheduled
            // emissions to run; RxJava's delay observer also disposes its worker, which drops
            // them.
            public void onSubscribe(Object d) {
                observer.onSubscribe(d);
            }

            public void onNext(Object value) {
                scheduler.schedule(() -> observer.onNext(value), delay, unit);
            }

            public void onError(Throwable error) {
                scheduler.schedule(() -> observer.onError(error), 0L, unit);
            }

            public void onComplete() {
                scheduler.schedule(observer::onComplete, delay, unit);
            }
        });
    }
}
