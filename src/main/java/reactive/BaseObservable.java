/*
 * subscribe is final and only forwards to subscribeActual, so subclasses deliver items there.
 * delay does not change this source; it wraps it, together with the delay, unit and scheduler, in
 * a new o_2.
 */
package reactive;

import io.reactivex.internal.operators.observable.o_2;
import io.reactivex.internal.schedulers.C_2;

import java.util.concurrent.TimeUnit;

/** Observable base: subscribe hands the observer to subscribeActual. */
public abstract class BaseObservable implements StreamSource {
    public BaseObservable() {
    }

    public abstract void subscribeActual(StreamObserver observer);

    @Override
    public final void subscribe(StreamObserver observer) {
        subscribeActual(observer);
    }

    public o_2 delay(long delay, TimeUnit unit, C_2 scheduler) {
        return new o_2(this, delay, unit, scheduler);
    }
}
