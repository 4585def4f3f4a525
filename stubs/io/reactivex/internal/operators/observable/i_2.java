// Stand-in for RxJava's ObservableCreate emitter (obfuscated name).
package io.reactivex.internal.operators.observable;

import plugins.ErrorHooks;
import reactive.StreamObserver;

/** Emitter of a create source; after a terminal event or dispose nothing more goes downstream. */
public final class i_2 {
    public final StreamObserver observer;
    volatile boolean disposed;

    public i_2(StreamObserver observer) {
        this.observer = observer;
    }

    public void onNext(Object value) {
        if (value == null) {
            onError(new NullPointerException("onNext called with null."));
        } else if (!disposed) {
            observer.onNext(value);
        }
    }

    public void onError(Throwable error) {
        if (!d(error)) {
            ErrorHooks.onError(error);
        }
    }

    /**
     * A null error reaches the observer as null here; RxJava's emitter first swaps a null error
     * for a NullPointerException.
     */
    public boolean d(Throwable error) {
        if (disposed) {
            return false;
        }
        disposed = true;
        observer.onError(error);
        return true;
    }

    public void onComplete() {
        if (!disposed) {
            disposed = true;
            observer.onComplete();
        }
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
