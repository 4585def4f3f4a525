/*
 * Stores the observer as the emitter's disposable, overwriting whatever was there without
 * disposing it.
 */
package disposal;

import io.reactivex.internal.operators.single.c_2;
import support.EmitterObserver;

public final class DisposableUtils {
    /** Ties the observer to the emitter, so disposing the emitter reaches it. */
    public static void attach(c_2 emitter, EmitterObserver observer) {
        emitter.disposable = observer;
    }
}
