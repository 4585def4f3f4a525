/*
 * A functional interface whose single method may return null or throw any of four reflection
 * exceptions, which callers must handle.
 */
package extensions

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/** Loads the constructor of an optional extension class. */
fun interface ConstructorLoader {
    @Throws(ClassNotFoundException::class, NoSuchMethodException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun loadConstructor(): Constructor<*>?
}
