package image

/** Marks a factory of image decoders. */
interface ImageSupport
