/*
 * Declares the one subscribe method that every stream type here inherits.
 */
package reactive;

public interface StreamSource {
    void subscribe(StreamObserver observer);
}
