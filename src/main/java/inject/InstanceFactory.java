/*
 * Has the same shape as factories.InstanceFactory but is a separate type, so the two are not
 * interchangeable.
 */
package inject;

public interface InstanceFactory {
    Object get();
}
