/*
 * Stores a base class wrapper and an annotation list; the wrapper reports the class's simple name.
 */
package app.polymorphic

/** Serializes subclasses of [baseClass] with their type name. */
class BaseClassSerializer(val baseClass: BaseClass, val classAnnotations: List<*>) {
    class BaseClass(private val type: Class<*>) {
        fun simpleName(): String? = type.simpleName
    }
}
