// Stand-in for RxJava's SingleFromCallable (obfuscated name).
package io.reactivex.internal.operators.single;

import checks.NullChecks;
import errors.FatalErrors;
import reactive.StreamObserver;

import java.util.concurrent.Callable;

/** fromCallable: each subscription calls the callable and succeeds with its non-null result. */
public final class d_2 extends m {
    public final Callable callable;
    public final int kind;

    public d_2(Callable callable, int kind) {
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    public void f(StreamObserver observer) {
        observer.onSubscribe(this);
        Object value;
        try {
            value = NullChecks.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable error) {
            FatalErrors.throwIfFatal(error);
            observer.onError(error);
            return;
        }
        observer.onNext(value);
    }
}
