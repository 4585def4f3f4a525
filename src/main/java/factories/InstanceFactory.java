/*
 * Supplies an object on each call to get, with nothing else required.
 */
package factories;

public interface InstanceFactory {
    Object get();
}
