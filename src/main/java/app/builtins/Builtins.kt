package app.builtins

import app.descriptors.TypeDescriptor

/** The descriptor of a string. */
object TypeNameDescriptor : TypeDescriptor {
    override fun serialName(): String = "kotlin.String"
}

/** Something that carries annotations (e.g. an object serializer). */
class AnnotationsOwner(val annotations: Any?)

/** A compiler-generated class descriptor. */
class GeneratedDescriptor(val elementNames: Array<String>, private val elementDescriptors: Array<TypeDescriptor>) {
    fun getElementDescriptor(index: Int): TypeDescriptor = elementDescriptors[index]
}
