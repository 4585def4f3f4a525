/*
 * Both sides are final, so a size, including one with a -1 side, never changes after construction.
 */
package media;

/** One output size; a side of -1 is unknown. */
public final class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
