/*
 * A subtype of StreamSource that declares nothing further.
 */
package reactive;

public interface Source extends StreamSource {
}
