/*
 * length is copied from sizes.length at construction; calling the constructor with no arguments
 * gives an empty array and a length of 0.
 */
package media;

/** The output sizes a camera offers for one format. */
public final class ImageSizeArray {
    public final ImageSize[] sizes;
    public final int length;

    public ImageSizeArray(ImageSize... sizes) {
        this.sizes = sizes;
        this.length = sizes.length;
    }
}
