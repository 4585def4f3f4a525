// Stand-in for an obfuscated androidx.concurrent.futures future (the ResolvableFuture role): a future
// that is completed or cancelled from outside.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;

public class m<V> extends CompletableFuture<V> {
}
