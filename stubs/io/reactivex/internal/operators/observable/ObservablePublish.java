// Stand-in for RxJava's ObservablePublish.
package io.reactivex.internal.operators.observable;

import reactive.StreamObserver;
import reactive.StreamSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publish: the first observer connects to the source once, and every observer gets what it emits from then on. */
public final class ObservablePublish implements StreamSource {
    public final ObservableSubscribeOn source;
    final List<StreamObserver> observers = new CopyOnWriteArrayList<>();
    boolean connected;

    public ObservablePublish(ObservableSubscribeOn source) {
        this.source = source;
    }

    @Override
    public void subscribe(StreamObserver observer) {
        observers.add(observer);
        observer.onSubscribe(this);
        // The first subscriber connects the source in this stub, unlike RxJava's
        // ObservablePublish, where subscribing never connects and only connect() starts the
        // upstream.
        synchronized (this) {
            if (connected) {
                return;
            }
            connected = true;
        }
        source.subscribe(new StreamObserver() {
            public void onSubscribe(Object d) {
            }

            public void onNext(Object value) {
                for (StreamObserver o : observers) o.onNext(value);
            }

            public void onError(Throwable error) {
                for (StreamObserver o : observers) o.onError(error);
            }

            public void onComplete() {
                for (StreamObserver o : observers) o.onComplete();
            }
        });
    }
}
