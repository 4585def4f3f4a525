/*
 * Yields an object on get; LazySource wraps an InstanceSource so that it is fetched only once.
 */
package providers;

public interface InstanceSource {
    Object get();
}
