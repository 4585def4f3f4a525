// Stand-in for RxJava's SingleFromCallable.
package io.reactivex.internal.operators.single;

import checks.NullChecks;
import errors.FatalErrors;
import reactive.StreamObserver;

import java.util.concurrent.Callable;

/** fromCallable: each subscription calls the callable and succeeds with its non-null result. */
public final class SingleFromCallable extends Single {
    public final Callable callable;
    public final int kind;

    public SingleFromCallable(Callable callable, int kind) {
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    public void subscribe(StreamObserver observer) {
        observer.onSubscribe(this);
        Object value;
        try {
            value = NullChecks.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable error) {
            FatalErrors.throwIfFatal(error);
            // No disposed check comes before this in this stub, unlike RxJava's
            // SingleFromCallable, which sends the error to RxJavaPlugins.onError once the observer
            // has disposed.
            observer.onError(error);
            return;
        }
        observer.onNext(value);
    }
}
