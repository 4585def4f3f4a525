// Stand-in for RxJava's PublishSubject (obfuscated name).
package io.reactivex.subjects;

import reactive.BaseObservable;
import reactive.StreamObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Publish subject: onNext goes to every observer subscribed at that time. */
public class e_2 extends BaseObservable {
    final List<StreamObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public void subscribeActual(StreamObserver observer) {
        observer.onSubscribe(this);
        observers.add(observer);
    }

    public void onNext(Object value) {
        for (StreamObserver observer : observers) {
            observer.onNext(value);
        }
    }
}
