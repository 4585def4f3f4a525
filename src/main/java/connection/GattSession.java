/*
 * Groups what one GATT connection needs: events, an e_2 for ConnectionState values, monitor.errors
 * for failures, and a GattCallback bound to this session, so Android callbacks feed both. The
 * scheduler is held for callers.
 */
package connection;

import io.reactivex.internal.schedulers.C_2;
import io.reactivex.subjects.e_2;
import reactive.Source;
import reactive.StreamObserver;

/** One GATT connection's streams: state events, the errors that end it, and the callback feeding both. */
public final class GattSession {
    public final e_2 events = new e_2();
    public final C_2 scheduler;
    public final Monitor monitor = new Monitor();
    /**
     * Declared after events and monitor, so both are already set when the callback receives this
     * during construction.
     */
    public final GattCallback callback = new GattCallback(this);

    public GattSession(C_2 scheduler) {
        this.scheduler = scheduler;
    }

    public static final class Monitor {
        public final Errors errors = new Errors();
    }

    public static final class Errors extends e_2 {
        /** A source that fails with the first error pushed. */
        public Source asSource() {
            return observer -> subscribe(new StreamObserver() {
                public void onSubscribe(Object d) {
                    observer.onSubscribe(d);
                }

                public void onNext(Object error) {
                    // The cast assumes every item pushed on errors is a Throwable; any other item
                    // throws ClassCastException here.
                    observer.onError((Throwable) error);
                }

                public void onError(Throwable error) {
                    observer.onError(error);
                }

                public void onComplete() {
                    observer.onComplete();
                }
            });
        }
    }
}
