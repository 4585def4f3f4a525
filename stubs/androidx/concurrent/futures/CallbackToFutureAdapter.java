// Stand-in for androidx CallbackToFutureAdapter: a resolver gets a completer that sets a value or an exception once.
package androidx.concurrent.futures;

public final class CallbackToFutureAdapter {
    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer);
    }

    public static final class Completer<T> {
        public T value;
        public Throwable error;
        public boolean done;

        /**
         * Only stores the value; the library's completer also completes its future.
         */
        public boolean set(T value) {
            if (done) return false;
            this.value = value;
            return done = true;
        }

        public boolean setException(Throwable error) {
            if (done) return false;
            this.error = error;
            return done = true;
        }
    }
}
