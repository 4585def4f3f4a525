/*
 * Returns an object from get; it has the same shape as InstanceSource but is unrelated to it.
 */
package providers;

public interface LazyProvider {
    Object get();
}
