/*
 * An empty final class with no state or behaviour.
 */
package connection;

public final class DefaultOperation {
}
