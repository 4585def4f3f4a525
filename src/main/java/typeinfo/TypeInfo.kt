/*
 * Pairs a reflected Type with its erased class. The class is computed once in the constructor, so
 * an unsupported Type throws there.
 */
package typeinfo

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/** A type and the class it erases to. */
open class TypeInfo<T>(@JvmField val type: Type) {
    @JvmField
    val rawType: Class<*> = rawTypeOf(type)

    companion object {
        // List<String>[] gives List[].class through a zero-length array. A type variable gives
        // Object, and so does ? super Integer, through its upper bound.
        @JvmStatic
        fun rawTypeOf(type: Type): Class<*> = when (type) {
            is Class<*> -> type
            is ParameterizedType -> type.rawType as Class<*>
            is GenericArrayType -> java.lang.reflect.Array.newInstance(rawTypeOf(type.genericComponentType), 0).javaClass
            is TypeVariable<*> -> Any::class.java
            is WildcardType -> rawTypeOf(type.upperBounds[0])
            else -> throw IllegalArgumentException("Unexpected type: $type")
        }
    }
}
