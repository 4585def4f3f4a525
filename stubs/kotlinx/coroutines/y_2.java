// Stand-in for an obfuscated kotlinx.coroutines class in the CoroutineDispatcher role: the context
// element that intercepts continuations.
package kotlinx.coroutines;

import coroutines.ContinuationInterceptor;

public class y_2 implements ContinuationInterceptor {
}
