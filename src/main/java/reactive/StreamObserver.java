/*
 * onSubscribe receives the disposable as a plain Object, onNext accepts any value and onError
 * takes a Throwable.
 */
package reactive;

/** Receives a stream: onSubscribe first, then items, then at most one of onError and onComplete. */
public interface StreamObserver {
    void onSubscribe(Object disposable);

    void onNext(Object value);

    void onError(Throwable error);

    void onComplete();
}
