/*
 * Declares no members, so any class can implement it as a marker.
 */
package runtime;

public interface Environment {}
