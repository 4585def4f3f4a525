// Stand-in for RxJava's ObservableSubscribeOn / ObservableUnsubscribeOn.
package io.reactivex.internal.operators.observable;

import io.reactivex.internal.schedulers.C_2;

import reactive.StreamObserver;
import reactive.StreamSource;

/** Mode 1 subscribes to the source on the scheduler (subscribeOn); mode 2 (unsubscribeOn) subscribes directly. */
public final class ObservableSubscribeOn extends AbstractObservableWithUpstream {
    public final StreamSource source;
    public final C_2 scheduler;
    public final int mode;

    public ObservableSubscribeOn(StreamSource source, C_2 scheduler, int mode) {
        this.source = source;
        this.scheduler = scheduler;
        this.mode = mode;
    }

    public ObservableSubscribeOn unsubscribeOn(C_2 scheduler) {
        return new ObservableSubscribeOn(this, scheduler, 2);
    }

    @Override
    public void subscribeActual(StreamObserver observer) {
        if (mode == 1) {
            scheduler.schedule(() -> source.subscribe(observer), 0L, null);
        } else {
            // Disposal is not moved onto the scheduler in this stub, unlike RxJava's
            // unsubscribeOn, which runs the upstream dispose there.
            source.subscribe(observer);
        }
    }
}
