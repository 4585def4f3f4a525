/*
 * Declares no members and extends nothing, so any class may implement it.
 */
package reactive;

public interface Composer {
}
