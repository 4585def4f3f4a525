/*
 * Adds nothing to StreamSource, so subscribe is the only method an implementer writes.
 */
package reactive;

public interface EventSource extends StreamSource {
}
