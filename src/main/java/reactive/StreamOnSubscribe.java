/*
 * Called on subscribe with an i_2 emitter; it may throw any checked Exception.
 */
package reactive;

import io.reactivex.internal.operators.observable.i_2;

public interface StreamOnSubscribe {
    void subscribe(i_2 emitter) throws Exception;
}
