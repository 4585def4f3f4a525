/*
 * An empty final class with no fields or methods.
 */
package support;

public final class DefaultChecker {
}
