// Stand-in for androidx CallbackToFutureAdapter.Resolver (obfuscated name): attaches a completer and returns a label.
package androidx.concurrent.futures;

public interface k_2 {
    Object k(j_2 completer);
}
