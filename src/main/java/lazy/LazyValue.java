/*
 * Yields a value on get; LazySource implements it by fetching once and caching the result.
 */
package lazy;

public interface LazyValue {
    Object get();
}
