/*
 * Describes candidate output sizes for image selection. A factory builds an immutable list for
 * each format index from its sizes and their flags. Each task points at one size by its position
 * within sizes.sizes, together with the target config.
 */
package selection

import com.google.common.collect.ImmutableList
import media.ImageSizeArray

/** The target size of an image output; allowRotation lets the target bounds swap with the orientation. */
class ImageConfig(@JvmField val targetWidth: Int, @JvmField val targetHeight: Int, @JvmField val allowRotation: Boolean)

/** Builds the candidate list of one output format from its sizes and a flag per size. */
fun interface ImageResolveTaskFactory {
    /**
     * Returns a Guava ImmutableList, so callers cannot change the candidates it built.
     */
    fun build(index: Int, sizes: ImageSizeArray, flags: IntArray): ImmutableList<*>
}

/** One candidate size (sizes.sizes[position]) of format index, with its flag, support level and whether it is within the pixel limit. */
class ImageResolveTask(
    val index: Int,
    val sizes: ImageSizeArray,
    val position: Int,
    val config: ImageConfig,
    val flag: Int,
    val support: Int,
    val withinLimit: Boolean
)

/** One candidate size of format index, labelled. */
class ImageResolveStringTask(
    val index: Int,
    val sizes: ImageSizeArray,
    val position: Int,
    val config: ImageConfig,
    val flag: Int,
    val label: String
)
