/*
 * Is a class with no fields or methods, so its instances carry identity only.
 */
package media;

public final class SurfaceOutput {
}
