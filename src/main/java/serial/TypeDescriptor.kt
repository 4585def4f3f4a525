package serial

/** Describes a serializable type. */
interface TypeDescriptor
