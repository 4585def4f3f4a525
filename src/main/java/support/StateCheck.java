/*
 * Each subscription calls checker.check() anew, emits that boolean, then completes. An exception
 * from check escapes subscribe before anything is emitted.
 */
package support;

import io.reactivex.internal.operators.observable.i_2;
import reactive.StreamOnSubscribe;

/** Emits the checker's answer once, then completes. */
public final class StateCheck implements StreamOnSubscribe {
    public final StateChecker checker;
    public final int kind;

    public StateCheck(StateChecker checker, int kind) {
        this.checker = checker;
        this.kind = kind;
    }

    @Override
    public void subscribe(i_2 emitter) {
        emitter.onNext(checker.check());
        emitter.onComplete();
    }
}
