/*
 * Has no members and, unlike the stream types, no StreamSource parent.
 */
package reactive;

public interface StateObservable {
}
