/*
 * Declares no members; it serves only as a type to implement.
 */
package deps;

public interface Dependency {}
