/*
 * One boolean check, called once per StateCheck subscription.
 */
package support;

public interface StateChecker {
    boolean check();
}
