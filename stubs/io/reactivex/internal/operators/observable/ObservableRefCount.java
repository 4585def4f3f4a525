// Stand-in for RxJava's ObservableRefCount (share).
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** Shares one published source among its observers. */
public final class ObservableRefCount {
    public final ObservablePublish source;

    public ObservableRefCount(ObservablePublish source) {
        this.source = source;
    }

    /**
     * No subscriber count is kept in this stub, so the source is never disconnected, unlike
     * RxJava's refCount, which disconnects when the last observer leaves.
     */
    public void subscribe(StreamObserver observer) {
        source.subscribe(observer);
    }
}
