/*
 * A StreamSource with no added members, so observers subscribe to it in the same way.
 */
package reactive;

public interface CompletableStream extends StreamSource {
}
