/*
 * Marks a StreamSource; the type itself adds no methods.
 */
package reactive;

public interface MaybeStream extends StreamSource {
}
