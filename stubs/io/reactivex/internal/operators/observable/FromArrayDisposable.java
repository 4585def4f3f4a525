// Stand-in for RxJava's ObservableFromArray disposable state.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;

/** fromArray state: fusionMode is set when a fused consumer drains the array itself, disposed once disposed. */
public final class FromArrayDisposable {
    public final StreamObserver downstream;
    public final Object[] array;
    public boolean fusionMode;
    public volatile boolean disposed;

    public FromArrayDisposable(StreamObserver downstream, Object[] items) {
        this.downstream = downstream;
        this.array = items;
    }

    public void dispose() {
        disposed = true;
    }
}
