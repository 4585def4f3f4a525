/*
 * A methodless interface that types the time source fields of stores.
 */
package time;

public interface TimeSource {}
