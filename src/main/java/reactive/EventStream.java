/*
 * Another StreamSource subtype, with no members of its own.
 */
package reactive;

public interface EventStream extends StreamSource {
}
