// Stand-in for RxJava's Single base (obfuscated name).
package io.reactivex.internal.operators.single;

import reactive.StreamObserver;

/** Single base: f subscribes; the observer's onNext is the success. */
public abstract class m {
    public abstract void f(StreamObserver observer);
}
