/*
 * Adapts several kinds of reactive source to one observable type. An integer kind fixed at
 * construction decides how payload is cast and how subscribeActual connects the observer to it.
 * The kinds cover a shared ref-counted stream, completable, maybe and single conversions, and
 * first-to-signal selection among a list of sources. They also cover a create-style callback, a
 * per-subscription supplier, an error supplier, a fixed array and plain pass-through. The Context
 * constructor composes two instances: a kind-4 callback source scheduled on a shared scheduler,
 * wrapped by the kind-0 shared stream it becomes.
 */
package ble;

import android.content.Context;

import checks.NullChecks;
import checks.ValueHolder;
import disposables.NoOpDisposable;
import errors.FatalErrors;
import plugins.ErrorHooks;
import reactive.BaseObservable;
import reactive.CompletableStream;
import reactive.MaybeStream;
import reactive.StreamObserver;
import reactive.StreamOnSubscribe;
import reactive.StreamSource;
import schedulers.SchedulerSet;
import sources.ContextOnSubscribe;
import text.StringConcat;

import io.reactivex.internal.operators.observable.FromArrayDisposable;
import io.reactivex.internal.operators.observable.ObservablePublish;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.schedulers.C_2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeferredObservable extends BaseObservable {
    /**
     * Selects the branch in subscribeActual; any value outside 0 to 8 falls through to the Single
     * branch.
     */
    public final int kind;
    public final Object payload;

    /**
     * Kind and payload are not checked against each other here; a mismatch shows up as
     * ClassCastException only when an observer subscribes.
     */
    public DeferredObservable(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    // The payload's type depends on kind; each kind subscribes the observer in its own way.
    @Override
    public final void subscribeActual(StreamObserver observer) {
        switch (kind) {
            case 0:
                ((ObservableRefCount) payload).subscribe(observer);
                return;
            case 1:
                ((CompletableStream) payload).subscribe(new io.reactivex.internal.operators.completable.CompletableToObservableObserver(observer));
                return;
            case 2:
                ((MaybeStream) payload).subscribe(new io.reactivex.internal.operators.maybe.MaybeToObservableObserver(observer));
                return;
            case 3:
                {
                    // Every source is copied into the array before any is subscribed, so a null
                    // anywhere in the list errors the observer without subscribing to any source.
                    StreamSource[] sources = new StreamSource[8];
                    int i;
                    int count;
                    try {
                        Iterator iterator = ((List) payload).iterator();
                        i = 0;
                        count = 0;
                        while (iterator.hasNext()) {
                            StreamSource source = (StreamSource) iterator.next();
                            if (source == null) {
                                NoOpDisposable.error(new NullPointerException("One of the sources is null"), observer);
                                return;
                            }
                            if (count == sources.length) {
                                // The array grows by a quarter when full: 8 slots become 10, then
                                // 12, 15 and 18.
                                StreamSource[] grown = new StreamSource[(count >> 2) + count];
                                System.arraycopy(sources, 0, grown, 0, count);
                                sources = grown;
                            }
                            sources[count] = source;
                            count++;
                        }
                    } catch (Throwable e) {
                        FatalErrors.throwIfFatal(e);
                        NoOpDisposable.error(e, observer);
                        return;
                    }
                    // An empty list completes at once, and a single source is subscribed directly
                    // with no coordinator.
                    if (count == 0) {
                        NoOpDisposable.complete(observer);
                    } else if (count == 1) {
                        sources[0].subscribe(observer);
                    } else {
                        io.reactivex.internal.operators.observable.AmbCoordinator coordinator =
                                new io.reactivex.internal.operators.observable.AmbCoordinator(observer, count);
                        AtomicInteger winner = coordinator.winner;
                        StreamObserver downstream = coordinator.downstream;
                        io.reactivex.internal.operators.observable.AmbInnerObserver[] observers = coordinator.observers;
                        int length = observers.length;
                        int next;
                        for (int k = 0; k < length; k = next) {
                            // Inner observer indices start at 1; the subscribe loop below treats a
                            // winner value of 0 as undecided.
                            observers[k] = new io.reactivex.internal.operators.observable.AmbInnerObserver(coordinator, next = k + 1, downstream);
                        }
                        winner.lazySet(0);
                        // onSubscribe comes before any source subscription, so downstream already
                        // holds the coordinator if a source signals synchronously.
                        downstream.onSubscribe(coordinator);
                        // Subscribe the sources until one of them has won.
                        for (; i < length && winner.get() == 0; i++) {
                            sources[i].subscribe(observers[i]);
                        }
                    }
                    return;
                }
            case 4:
                {
                    io.reactivex.internal.operators.observable.i_2 emitter =
                            new io.reactivex.internal.operators.observable.i_2(observer);
                    // The observer receives the emitter before the callback runs, so emissions
                    // made synchronously inside the callback find it already subscribed.
                    observer.onSubscribe(emitter);
                    try {
                        ((StreamOnSubscribe) payload).subscribe(emitter);
                    } catch (Throwable e) {
                        FatalErrors.throwIfFatal(e);
                        if (!emitter.d(e)) {
                            ErrorHooks.onError(e);
                        }
                    }
                    return;
                }
            case 5:
                {
                    StreamSource next;
                    try {
                        // The supplier is called once per subscription, so each observer gets a
                        // freshly supplied source; a null result is reported to the observer as an
                        // error.
                        Object supplied = ((Callable) payload).call();
                        NullChecks.requireNonNull(supplied, "null ObservableSource supplied");
                        next = (StreamSource) supplied;
                    } catch (Throwable th) {
                        FatalErrors.throwIfFatal(th);
                        NoOpDisposable.error(th, observer);
                        return;
                    }
                    // Subscribing stays outside the try, so exceptions thrown by the supplied
                    // source's own subscribe are not reported as supplier failures.
                    next.subscribe(observer);
                    return;
                }
            case 6:
                {
                    Throwable error;
                    // A null value or one that is not a Throwable raises an exception in this
                    // block, and that exception is delivered in place of the expected error.
                    try {
                        Object value = ((ValueHolder) payload).value;
                        NullChecks.requireNonNull(value,
                                "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
                        error = (Throwable) value;
                    } catch (Throwable thrown) {
                        error = thrown;
                        FatalErrors.throwIfFatal(error);
                    }
                    NoOpDisposable.error(error, observer);
                    return;
                }
            case 7:
                {
                    Object[] items = (Object[]) payload;
                    FromArrayDisposable fromArray = new FromArrayDisposable(observer, items);
                    observer.onSubscribe(fromArray);
                    // Items are emitted only if fromArray.fusionMode is false after onSubscribe.
                    // fromArray.disposed is checked before each item and before completing.
                    if (!fromArray.fusionMode) {
                        int length = items.length;
                        for (int i = 0; i < length && !fromArray.disposed; i++) {
                            Object item = items[i];
                            // A null element stops emission after the earlier items, and onError
                            // names its index with no completion following; with items {a, null,
                            // b}, a is emitted, then the error for index 1, and b never is.
                            if (item == null) {
                                fromArray.downstream.onError(new NullPointerException(StringConcat.join(i, "The element at index ", " is null")));
                                return;
                            }
                            fromArray.downstream.onNext(item);
                        }
                        if (!fromArray.disposed) {
                            fromArray.downstream.onComplete();
                        }
                        return;
                    }
                    return;
                }
            case 8:
                ((StreamSource) payload).subscribe(observer);
                return;
            default:
                ((io.reactivex.internal.operators.single.Single) payload)
                        .subscribe(new io.reactivex.internal.operators.single.SingleToObservableObserver(observer));
                return;
        }
    }

    // Kind 0: wraps a kind-4 source created from the context, placed on the shared scheduler.
    public DeferredObservable(Context context) {
        super();
        kind = 0;
        ContextOnSubscribe onSubscribe = new ContextOnSubscribe(context, 2, false);
        DeferredObservable created = new DeferredObservable(onSubscribe, 4);
        C_2 scheduler = SchedulerSet.shared;
        // A null shared scheduler fails here, when the object is constructed, rather than when an
        // observer subscribes.
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.internal.operators.observable.ObservableSubscribeOn scheduled = new io.reactivex.internal.operators.observable.ObservableSubscribeOn(created, scheduler, 1)
                .unsubscribeOn(scheduler);
        // Publishing with ref counting lets concurrent observers share one upstream subscription,
        // made on the shared scheduler for the first observer and disposed there after the last
        // one leaves.
        payload = new ObservableRefCount(new ObservablePublish(scheduled));
    }
}
