// Stand-in for RxJava's ObservableRefCount (share) (obfuscated name).
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** Shares one published source among its observers. */
public final class l0_2 {
    public final g0_2 source;

    public l0_2(g0_2 source) {
        this.source = source;
    }

    public void c(StreamObserver observer) {
        source.subscribe(observer);
    }
}
