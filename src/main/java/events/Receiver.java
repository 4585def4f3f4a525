/*
 * A single-method callback taking any Object, so a Java lambda can implement it.
 */
package events;

public interface Receiver {
    void accept(Object value);
}
