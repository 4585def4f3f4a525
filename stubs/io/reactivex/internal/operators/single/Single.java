// Stand-in for RxJava's Single base.
package io.reactivex.internal.operators.single;

import reactive.StreamObserver;

/** Single base: subscribe subscribes; the observer's onNext is the success. */
public abstract class Single {
    public abstract void subscribe(StreamObserver observer);
}
