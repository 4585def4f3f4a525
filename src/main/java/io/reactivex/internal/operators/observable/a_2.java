package io.reactivex.internal.operators.observable;

import reactive.BaseObservable;

/** Observable base of the operators below. */
public abstract class a_2 extends BaseObservable {
}
