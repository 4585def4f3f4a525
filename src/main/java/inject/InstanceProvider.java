/*
 * Hands out an object on each get call; the interface does not require caching.
 */
package inject;

public interface InstanceProvider {
    Object get();
}
