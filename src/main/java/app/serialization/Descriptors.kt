/*
 * Builds a type descriptor from a name, a kind and type arguments, with empty lists for every
 * other part.
 */
package app.serialization

import app.descriptors.DescriptorImpl
import app.descriptors.TypeDescriptor

object Descriptors {
    /** A descriptor with no elements of its own; [typeParameters] are its type arguments. */
    fun build(serialName: String, kind: Any, typeParameters: Array<TypeDescriptor>): TypeDescriptor {
        // A name made only of whitespace throws IllegalArgumentException before anything is built.
        require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
        return DescriptorImpl(serialName, kind, emptyList(), typeParameters.toList(), emptyList<Any>())
    }
}
