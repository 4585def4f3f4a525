/*
 * Every onNext calls emitter.onSuccess, and errors pass straight to onError. Completion becomes
 * onError with NoSuchElementException, as for a stream that ended empty. onSubscribe drops its
 * argument, so nothing here can cancel upstream.
 */
package support;

import io.reactivex.internal.operators.single.c_2;
import reactive.StreamObserver;

import java.util.NoSuchElementException;

/** Ends the single emitter with the first item, or with the error or empty end that comes first. */
public final class EmitterObserver implements StreamObserver {
    public final c_2 emitter;
    public final int kind;

    public EmitterObserver(c_2 emitter, int kind) {
        this.emitter = emitter;
        this.kind = kind;
    }

    public void onSubscribe(Object d) {
    }

    public void onNext(Object value) {
        emitter.onSuccess(value);
    }

    public void onError(Throwable error) {
        emitter.onError(error);
    }

    public void onComplete() {
        emitter.onError(new NoSuchElementException());
    }
}
