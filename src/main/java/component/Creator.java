/*
 * Produces an object on demand through create, which takes no arguments.
 */
package component;

public interface Creator {
    Object create();
}
