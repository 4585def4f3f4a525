// Stand-in for RxJava's abstract observable-with-upstream base.
package io.reactivex.internal.operators.observable;

import reactive.BaseObservable;

/** Observable base of the operators below. */
public abstract class AbstractObservableWithUpstream extends BaseObservable {
}
