/*
 * A single shared disposable for sources that end at once: error and complete hand INSTANCE to
 * onSubscribe first and only then send the terminal event, so observers always see onSubscribe
 * before onError or onComplete.
 */
package disposables;

import reactive.StreamObserver;

/** The disposable of a source that ends at once. */
public enum NoOpDisposable {
    INSTANCE;

    public static void error(Throwable error, StreamObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onError(error);
    }

    public static void complete(StreamObserver observer) {
        observer.onSubscribe(INSTANCE);
        observer.onComplete();
    }
}
